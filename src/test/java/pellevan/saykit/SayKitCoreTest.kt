/*
 * Tests SayKit's start flow and core helpers against a server that answers every request with one
 * config holding a runtime section and an ads_settings section. The start flow is expected to
 * fetch /config/ plus the app id, copy the ads settings into the dependency Config and log version
 * events. The other tests cover how tracked events are written to the log, how a player id becomes
 * the user id and how StringListReader reads a length-prefixed list of typed strings.
 */
package pellevan.saykit

import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.adsdk.Config
import pellevan.saykit.adsdk.ConfigSchema
import pellevan.saykit.adsdk.StringListReader

@RunWith(RobolectricTestRunner::class)
class SayKitCoreTest {
    private val server = TestHost.server {
        MockResponse().setBody(
            """{"runtime":{"ofw_type":2},"ads_settings":{"maxsdk_interstitial_floor":1.0,
            "maxsdk_interstitial_floor_extra":2.0,"maxsdk_rewarded_floor":3.0,"maxsdk_rewarded_floor_extra":4.0,
            "maxsdk_banner_floor":5.0,"maxsdk_native_floor":6.0,"post_bidding_times":7,"post_bidding_frequency":8,
            "post_bidding_coef":0.5,"interstitial_lite_type":1,"interstitial_lite_times":9,
            "interstitial_lite_networks":["a"],"interstitial_confidence_networks":["b"]}}"""
        )
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun startFlowLoadsAdsSettingsThenReportsVersions() {
        TestHost.init(server)
        // sdk_yso is awaited as the sign that the flow has finished, after which the settings are
        // expected to be in Config.
        TestHost.await { TestHost.events().any { "name=sdk_yso" in it } }
        val config = SayKit.dependencies.config
        // The six floors come back in this order: interstitial, interstitial extra, rewarded,
        // rewarded extra, banner, native.
        assertEquals(listOf(1.0, 2.0, 3.0, 4.0, 5.0, 6.0), config.floors)
        assertEquals(Config.PostBidding(7, 8, 0.5), config.postBidding)
        assertEquals(Config.InterstitialLite(1, 9, listOf("a"), listOf("b")), config.interstitialLite)
        assertEquals("/config/app1", server.takeRequest().requestUrl!!.encodedPath)
        val events = TestHost.events()
        assertTrue(events.any { "name=sk_version_native" in it && "value=100," in it && "label=1.0.0," in it })
        assertTrue(events.any { "name=sdk_adjust" in it })
    }

    @Test
    fun trackedEventsReachTheLog() {
        TestHost.init(server)
        val tracker = SayKit.dependencies.tracker
        // Parameters that are not given are written as null for strings and 0 for numbers.
        tracker.trackEvent("custom", value = 5, label = "l", extra = "e")
        // track maps isComplete to value, messageCode to extra and messageText to extra2.
        tracker.track("typed", isComplete = 1, messageCode = "code", messageText = "text")
        TestHost.await { TestHost.events().any { "name=typed" in it } }
        val events = TestHost.events()
        assertTrue(
            "[tracker][event] EventData(name=custom, flag=false, details=null, extra=e, extra2=null, value=5, " +
                "value2=0, value3=0, value4=0, label=l, label2=null, label3=null)" in events
        )
        assertTrue(events.any { "name=typed" in it && "extra=code, extra2=text, value=1," in it })
    }

    @Test
    fun playerIdIsTrimmedAndBecomesTheUserId() {
        TestHost.init(server)
        SayKit.setPlayerId("  p1 ")
        assertEquals("p1", SayKit.playerId.value)
        assertEquals("p1", SayKit.userId.value)
        // A blank id clears the player id, and the user id falls back to the vendor id.
        SayKit.setPlayerId(" ")
        assertNull(SayKit.playerId.value)
        assertEquals(SayKit.dependencies.vendorIdProvider.vendorId, SayKit.userId.value)
    }

    @Test
    fun stringListReaderCountsOnlyWholeValidLists() {
        TestHost.init(server)
        // Builds the reader's input: a 4-byte count, then for each entry a type byte, a 4-byte
        // length and the UTF-8 text. For example, list(2, 1 to "ab", 1 to "cd") is 4 + 7 + 7 = 18
        // bytes.
        fun list(count: Int, vararg entries: Pair<Int, String>) = Buffer().writeInt(count).apply {
            for ((type, text) in entries) writeByte(type).writeInt(text.length).writeUtf8(text)
        }
        val schema = ConfigSchema(Regex("[a-z]+"))
        assertEquals(2, StringListReader(list(2, 1 to "ab", 1 to "cd"), schema).read())
        assertEquals(0, StringListReader(list(0), schema).read())
        // read is expected to give null for type 9, for text the schema's regex rejects and for a
        // count larger than the entries present; an empty list gives 0.
        assertNull(StringListReader(list(1, 9 to "ab"), schema).read())
        assertNull(StringListReader(list(1, 1 to "AB"), schema).read())
        assertNull(StringListReader(list(2, 1 to "ab"), schema).read())
        // A failed read is expected to be reported as sk_exception from RemoteConfigManager.
        TestHost.await { TestHost.events().any { "name=sk_exception" in it && "extra=RemoteConfigManager" in it } }
    }
}
