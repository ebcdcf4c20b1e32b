// Stand-in for Google Mobile Ads (not served here): only the SDK version read, whose toString is used.
package com.google.android.gms.ads;

public final class MobileAds {
    /**
     * Gives a String here, where the library gives a VersionInfo.
     */
    public static Object getVersion() { return "0.0.0-stub"; }
}
