/*
 * Tests the interstitial freeze tracker. An impression that no close follows within the wait is
 * expected to produce one sk_interstitial_ad_freeze event, labelled by the last ad event seen. A
 * close cancels it.
 */
package pellevan.saykit

import android.os.Looper
import java.time.Duration
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import pellevan.saykit.adsdk.Ad
import pellevan.saykit.adsdk.AdError
import pellevan.saykit.adsdk.AdInfo
import pellevan.saykit.adsdk.InterstitialClose
import pellevan.saykit.adsdk.InterstitialImpression
import pellevan.saykit.adsdk.InterstitialReloadFailed

@RunWith(RobolectricTestRunner::class)
class InterstitialFreezeTest {
    private val server = TestHost.server { MockResponse().setBody("{}") }
    private val ad = Ad(AdInfo("net", "unit"))

    @After
    fun stop() = server.shutdown()

    private fun freezes(): List<String> {
        // Advances the main looper's clock by 30 seconds so a started timer fires. A marker event
        // is then tracked and awaited, so every event logged before it is already in the log when
        // freezes are filtered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        SayKit.dependencies.tracker.trackEvent("marker")
        TestHost.await { TestHost.events().any { "name=marker" in it } }
        return TestHost.events().filter { "name=sk_interstitial_ad_freeze" in it }
    }

    @Test
    fun impressionWithoutCloseIsReportedWithTheLastEvent() {
        TestHost.init(server)
        val tracker = SayKit.dependencies.freezeTracker
        tracker.onEvent(InterstitialImpression(ad))
        val freeze = freezes().single()
        assertTrue(freeze, "details={network=net, ad_unit_id=unit}" in freeze && "label=interstitial_imp," in freeze)
        assertTrue(ShadowLog.getLogsForTag("SayKit").any { it.msg.startsWith("[AdFreezeTracker][event] InterstitialImpression(") })
        // Clears the log so the second case's single() cannot pick up the first freeze.
        ShadowLog.clear()
        tracker.onEvent(InterstitialImpression(ad))
        // The reload failure comes after the impression and so is the last event: its error text
        // becomes the details, and its label replaces interstitial_imp.
        tracker.onEvent(InterstitialReloadFailed(AdError(IllegalStateException("no fill"))))
        val failed = freezes().single()
        assertTrue(failed, "details=IllegalStateException: no fill," in failed && "label=interstitial_reload_failed," in failed)
    }

    @Test
    fun closeStopsTheTimer() {
        TestHost.init(server)
        val tracker = SayKit.dependencies.freezeTracker
        tracker.onEvent(InterstitialImpression(ad))
        tracker.onEvent(InterstitialClose(ad))
        assertFalse(freezes().any())
    }
}
