// Stand-in for Vungle's BuildConfig (not served here): only the SDK version read.
package com.vungle.ads;

public final class BuildConfig {
    public static final String VERSION_NAME = "0.0.0-stub";
}
