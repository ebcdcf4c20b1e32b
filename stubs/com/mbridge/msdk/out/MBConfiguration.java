// Stand-in for Mintegral's MBConfiguration (not served here): only the SDK version read.
package com.mbridge.msdk.out;

public final class MBConfiguration {
    /**
     * A fixed text, not the SDK's real version.
     */
    public static final String SDK_VERSION = "MAL_0.0.0-stub";
}
