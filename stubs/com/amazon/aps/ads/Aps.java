// Stand-in for Amazon APS (not served here): only the SDK version read.
package com.amazon.aps.ads;

public final class Aps {
    public static String getSdkVersion() { return "aps-android-0.0.0-stub"; }
}
