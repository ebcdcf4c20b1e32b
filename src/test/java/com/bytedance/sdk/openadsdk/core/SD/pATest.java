/*
 * Runs under Robolectric, sets maxRequests to 3 and windowMillis to 60000 on the object from
 * aBv.ZZv, and then calls pA.pA with four keys.
 */
package com.bytedance.sdk.openadsdk.core.SD;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bytedance.sdk.openadsdk.core.aBv;
import com.bytedance.sdk.openadsdk.core.settings.JG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class pATest {
    @Test
    public void limitsPastTheCountWithinTheWindowAndResetsAfterTheCoolDown() {
        JG settings = aBv.ZZv();
        settings.maxRequests = 3;
        settings.windowMillis = 60_000;
        pA throttler = pA.pA();

        // The test expects false for the first three calls and true for the fourth, then Og true
        // and KZx giving "feed".
        assertFalse(throttler.pA("feed"));
        assertFalse(throttler.pA("splash"));
        assertFalse(throttler.pA("feed"));
        assertTrue(throttler.pA("splash"));
        assertTrue(throttler.Og());
        assertEquals("feed", throttler.KZx());

        // idleFor moves the main looper's clock forward by the whole window and runs anything that
        // falls due, after which Og is expected to give false.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(60_000));
        assertFalse(throttler.Og());
    }
}
