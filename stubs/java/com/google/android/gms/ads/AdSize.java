// Stand-in for the ad SDK's ad size (not rebuilt here).
package com.google.android.gms.ads;

public class AdSize {
    /** The standard banner. */
    public static final AdSize BANNER = new AdSize();
}
