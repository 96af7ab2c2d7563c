// Stand-in for the ad SDK's ad request (not rebuilt here): it keeps the extras bundles it was built with.
package c.b.b.a.a;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class e {
    public final Map<Class<?>, Bundle> extras;

    public e(a_2 builder) {
        extras = new HashMap<>(builder.extras);
    }

    /** The request builder. */
    public static class a_2 {
        public final Map<Class<?>, Bundle> extras = new HashMap<>();

        /** Adds the extras bundle for a mediation adapter class. */
        public a_2 a(Class<?> adapter, Bundle bundle) {
            extras.put(adapter, bundle);
            return this;
        }
    }
}
