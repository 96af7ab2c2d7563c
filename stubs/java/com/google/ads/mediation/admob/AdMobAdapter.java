// Stand-in for the ad SDK's mediation adapter class (not rebuilt here): it only keys a request's extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
