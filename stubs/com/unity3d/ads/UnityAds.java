// Stand-in for Unity Ads (not served here): only the SDK version read.
package com.unity3d.ads;

public final class UnityAds {
    /**
     * Fixed here; the SDK returns its own version.
     */
    public static String getVersion() { return "0.0.0-stub"; }
}
