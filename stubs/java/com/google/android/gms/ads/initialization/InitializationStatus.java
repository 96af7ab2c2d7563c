// Stand-in for the ad SDK's initialization status (not rebuilt here).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
