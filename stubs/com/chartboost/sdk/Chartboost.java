// Stand-in for Chartboost (not served here): only the SDK version read.
package com.chartboost.sdk;

public final class Chartboost {
    /**
     * Fixed here; the SDK returns its own version.
     */
    public static String getSDKVersion() { return "0.0.0-stub"; }
}
