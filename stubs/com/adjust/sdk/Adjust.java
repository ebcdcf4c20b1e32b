// Stand-in for the Adjust SDK's Adjust (not served here): logs each event instead of sending it.
package com.adjust.sdk;

public final class Adjust {
    public static void trackEvent(AdjustEvent event) { android.util.Log.i("Adjust", "trackEvent " + event); }

    /**
     * Returns a fixed string in this stub, while the real Adjust.getSdkVersion reports the SDK's
     * own version.
     */
    public static String getSdkVersion() { return "0.0.0-stub"; }
}
