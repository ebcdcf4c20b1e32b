/*
 * Returns the same JG, created once at class load, from every ZZv call.
 */
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.settings.JG;

/**
 * Holds the ad network's one settings object.
 */
public class aBv {
    private static final JG settings = new JG();

    public static JG ZZv() {
        return settings;
    }
}
