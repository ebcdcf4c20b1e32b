/*
 * Tests SayKit.checkPurchase. It sends a purchase JSON to the server's /iap/verify path and
 * answers its callback with the response body on success, or with an empty string on any failure.
 * The answer for /iap/ paths is kept in a var, so each case can swap it before the next check;
 * every other path gets an empty object. Results are read from the callback, from the requests the
 * server recorded and from the event and Adjust log lines.
 */
package pellevan.saykit

import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PurchaseCheckerTest {
    private val verified = """{"success":true,"adjust_iap_token":"tok"}"""
    private var answer = MockResponse().setBody(verified)
    private val server = TestHost.server { if (it.path!!.startsWith("/iap/")) answer else MockResponse().setBody("{}") }
    private val purchase = """{"price":1.99,"currency":"USD","transaction_id":"t1"}"""

    @After
    fun stop() = server.shutdown()

    /**
     * Waits through TestHost.await until the callback has run, then returns what it got. A
     * callback that never runs fails the test at the await's timeout.
     */
    private fun check(json: String?): String {
        var result: String? = null
        SayKit.checkPurchase(json) { result = it }
        TestHost.await { result != null }
        return result!!
    }

    /**
     * Drains every recorded request, stopping when none arrives within 100 ms, and keeps only the
     * verification ones. Because it drains, a later call sees only requests made since the earlier
     * one.
     */
    private fun verifyRequests(): List<RecordedRequest> =
        generateSequence { server.takeRequest(100, TimeUnit.MILLISECONDS) }.filter { it.path!!.startsWith("/iap/") }.toList()

    @Test
    fun verifiedPurchaseAnswersTheBodyAndIsTracked() {
        TestHost.init(server)
        // The experiment device id is set padded with spaces and is expected back trimmed, as the
        // edid query parameter.
        SayKit.setExperimentDeviceId(" e1 ")
        TestHost.await { SayKit.experimentDeviceId.experimentDeviceId == "e1" && SayKit.dependencies.adIdProvider.adId != null }
        assertEquals(verified, check(purchase))
        val request = verifyRequests().single()
        val url = request.requestUrl!!
        assertEquals("/iap/verify/app1", url.encodedPath)
        for (name in listOf("idfa", "idfv", "saykit", "ts", "version", "client_time")) assertNotNull(name, url.queryParameter(name))
        assertEquals("e1", url.queryParameter("edid"))
        assertEquals(purchase, request.body.readUtf8())
        TestHost.await { TestHost.events().any { "name=iap_sdk_event" in it } }
        val events = TestHost.events()
        assertTrue(events.any { "name=iap_sdk_check" in it && "extra=Success, extra2=$verified, value=1," in it })
        assertTrue(events.any { "name=inapp_purchase" in it && "extra=currency=USD" in it && "label=1.99," in it })
        assertTrue(events.any { "name=purchase," in it && "extra=USD" in it })
        // The Adjust stub logs its event's fields, so the token from the response and the
        // purchase's price and transaction id appear in that one line.
        val adjust = ShadowLog.getLogsForTag("Adjust").single().msg
        assertTrue(adjust, "token=tok revenue=1.99" in adjust && "orderId=t1" in adjust)
    }

    @Test
    fun everyFailureAnswersAnEmptyString() {
        TestHost.init(server)
        assertEquals("", check(null))
        assertEquals("", check("not json"))
        // Null and unparsable input fail before any request is sent.
        assertTrue(verifyRequests().isEmpty())
        answer = MockResponse().setBody("""{"success":false}""")
        assertEquals("", check(purchase))
        answer = MockResponse().setResponseCode(500).setBody("declined")
        assertEquals("", check(purchase))
        answer = MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
        assertEquals("", check(purchase))
        // Exactly three iap_sdk_check events are expected, one per purchase sent to the server.
        TestHost.await { TestHost.events().count { "name=iap_sdk_check" in it } == 3 }
        val events = TestHost.events()
        assertTrue(events.any { "extra=Response isn't success" in it })
        assertTrue(events.any { "name=iap_sdk_check" in it && "extra2=declined" in it })
        assertFalse(events.any { "name=iap_sdk_event" in it })
    }

    @Test
    fun missingCallbackIsReportedAndVerificationStillRuns() {
        TestHost.init(server)
        SayKit.checkPurchase(purchase, null)
        TestHost.await { TestHost.events().any { "name=iap_sdk_check" in it } }
        assertTrue(TestHost.events().any { "name=iap_sdk_error" in it && "extra=Callback is null" in it })
        assertEquals(1, verifyRequests().size)
    }
}
