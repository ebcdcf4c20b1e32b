/*
 * Two public fields that any caller can overwrite, read through WQf and BF; by default they allow
 * 10 requests per 10,000 ms.
 */
package com.bytedance.sdk.openadsdk.core.settings;

/**
 * The request-limit settings the throttler reads on every call: at most maxRequests requests
 * within windowMillis.
 */
public class JG {
    public int maxRequests = 10;
    public long windowMillis = 10_000;

    public int WQf() {
        return maxRequests;
    }

    public long BF() {
        return windowMillis;
    }
}
