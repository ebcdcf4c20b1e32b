// Stand-in for Smaato (not served here): only the SDK version read.
package com.smaato.sdk.core;

public final class SmaatoSdk {
    /**
     * Fixed here; the SDK returns its own version.
     */
    public static String getVersion() { return "0.0.0-stub"; }
}
