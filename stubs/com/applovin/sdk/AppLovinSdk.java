// Stand-in for AppLovin (not served here): only the SDK version read.
package com.applovin.sdk;

public final class AppLovinSdk {
    /**
     * A fixed text, not the SDK's real version.
     */
    public static final String VERSION = "0.0.0-stub";
}
