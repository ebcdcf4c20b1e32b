// Stand-in for Ogury (not served here): only the SDK version read.
package com.ogury.sdk;

public final class Ogury {
    /**
     * Fixed here; the SDK returns its own version.
     */
    public static String getSdkVersion() { return "0.0.0-stub"; }
}
