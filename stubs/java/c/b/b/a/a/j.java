// Stand-in for the ad SDK's base ad view (not rebuilt here): it keeps its size, unit id and the request it loaded; it shows no ad.
package c.b.b.a.a;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class j extends FrameLayout {
    public f adSize;
    public String adUnitId;
    public e request;

    public j(Context context) {
        super(context);
    }

    public void setAdSize(f adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an ad for the request. */
    public void a(e request) {
        this.request = request;
    }
}
