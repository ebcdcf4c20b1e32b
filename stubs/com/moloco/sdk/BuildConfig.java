// Stand-in for Moloco's BuildConfig (not served here): only the SDK version read.
package com.moloco.sdk;

public final class BuildConfig {
    public static final String SDK_VERSION_NAME = "0.0.0-stub";
}
