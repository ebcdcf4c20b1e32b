// Stand-in for BidMachine (not served here): only the SDK version read.
package io.bidmachine;

public final class BidMachine {
    /**
     * A fixed text, not the SDK's real version.
     */
    public static final String VERSION = "0.0.0-stub";
}
