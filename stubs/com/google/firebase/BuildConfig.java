// Stand-in for firebase-common's BuildConfig (not served here): only the version read.
package com.google.firebase;

public final class BuildConfig {
    public static final String VERSION_NAME = "0.0.0-stub";
}
