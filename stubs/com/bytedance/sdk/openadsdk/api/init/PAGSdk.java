// Stand-in for Pangle's PAGSdk (not served here): only the SDK version read.
package com.bytedance.sdk.openadsdk.api.init;

public final class PAGSdk {
    /**
     * Fixed here; the SDK returns its own version.
     */
    public static String getSDKVersion() { return "0.0.0-stub"; }
}
