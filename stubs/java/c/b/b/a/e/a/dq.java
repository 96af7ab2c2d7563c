// Stand-in for the ad SDK's initializer (not rebuilt here): it marks the SDK initialised and answers its listener.
package c.b.b.a.e.a;

import android.content.Context;

import c.b.b.a.a.v.b_2;
import c.b.b.a.a.v.c_2;

public class dq {
    public static final dq instance = new dq();

    public boolean initialized;

    public static dq c() {
        return instance;
    }

    /** Initialises the SDK for the app; appId may be null. */
    public void a(Context context, String appId, c_2 listener) {
        initialized = true;
        if (listener != null) listener.a(new b_2());
    }
}
