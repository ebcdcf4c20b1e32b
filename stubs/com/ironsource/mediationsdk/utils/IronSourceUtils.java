// Stand-in for IronSource (not served here): only the SDK version read.
package com.ironsource.mediationsdk.utils;

public final class IronSourceUtils {
    /**
     * Fixed here; the SDK returns its own version.
     */
    public static String getSDKVersion() { return "0.0.0-stub"; }
}
