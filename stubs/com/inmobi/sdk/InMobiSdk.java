// Stand-in for InMobi (not served here): only the SDK version read.
package com.inmobi.sdk;

public final class InMobiSdk {
    /**
     * Fixed here; the SDK returns its own version.
     */
    public static String getVersion() { return "0.0.0-stub"; }
}
