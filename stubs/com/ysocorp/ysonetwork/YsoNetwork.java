// Stand-in for YSO Network (not served here): only the SDK version read.
package com.ysocorp.ysonetwork;

public final class YsoNetwork {
    /**
     * Fixed here; the SDK returns its own version.
     */
    public static String getSdkVersion() { return "0.0.0-stub"; }
}
