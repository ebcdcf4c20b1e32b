// Stand-in for Bigo Ads (not served here): only the SDK version read.
package sg.bigo.ads;

public final class BigoAdSdk {
    /**
     * Fixed here; the SDK returns its own version.
     */
    public static String getSDKVersionName() { return "0.0.0-stub"; }
}
