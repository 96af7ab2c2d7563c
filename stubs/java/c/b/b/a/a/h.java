// Stand-in for the ad SDK's banner view (not rebuilt here).
package c.b.b.a.a;

import android.content.Context;

public class h extends j {
    public h(Context context) {
        super(context);
    }
}
