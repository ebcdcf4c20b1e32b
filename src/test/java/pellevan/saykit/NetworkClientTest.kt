/*
 * Tests the SDK's network client against a local server whose answer depends on the path. /ok
 * echoes the request body after "ok:", and /cut sends a 500 and drops the connection mid-body. Any
 * other path gets a 500 with an X-Reason header and the body "oops". TestHost.client rewrites
 * every URL to the local server, so the host in these URLs is never contacted. One test checks
 * that each request form returns the body; the other checks how each form treats an error status.
 */
package pellevan.saykit

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.adsdk.NetworkFailure
import pellevan.saykit.adsdk.TextResponse
import pellevan.saykit.adsdk.TimeoutRequest
import pellevan.saykit.util.NetworkError

@RunWith(RobolectricTestRunner::class)
class NetworkClientTest {
    private val server = TestHost.server {
        when (it.path) {
            "/ok" -> MockResponse().setBody("ok:" + it.body.readUtf8())
            "/cut" -> MockResponse().setResponseCode(500).setBody("partial body")
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY)
            else -> MockResponse().setResponseCode(500).setHeader("X-Reason", "test").setBody("oops")
        }
    }
    private val ok = "https://live.studio.example/ok".toHttpUrl()
    private val fail = "https://live.studio.example/fail".toHttpUrl()

    @After
    fun stop() = server.shutdown()

    @Test
    fun requestsAnswerTheirBodies() {
        TestHost.init(server)
        val client = SayKit.dependencies.networkClient
        // A fetch sends no body, so the echo is just the prefix.
        assertEquals("ok:", client.fetchSource(ok, 5.seconds).use { it.readUtf8() })
        assertEquals("ok:{\"a\":1}", client.postJsonSource(5.seconds, "{\"a\":1}", ok).use { it.readUtf8() })
        // postJsonWithHeaders does not throw on a 500: it returns the response headers together
        // with the body source.
        val withHeaders = client.postJsonWithHeaders(5.seconds, "{}", fail)
        assertTrue("X-Reason" to "test" in withHeaders.headers)
        assertEquals("oops", withHeaders.source!!.use { it.readUtf8() })
        assertEquals(TextResponse("ok:{}", 200), runBlocking { client.postJsonSuspend(5.seconds, "{}", ok) })
        assertEquals("ok:[]", runBlocking { TimeoutRequest(ok, "[]", 5)() }.source.use { it.readUtf8() })
    }

    @Test
    fun errorStatusesFail() {
        TestHost.init(server)
        val client = SayKit.dependencies.networkClient
        val error = assertThrows(NetworkError::class.java) { client.fetchSource(fail, 5.seconds) }
        // fetchSource throws NetworkError, whose message joins the status code and the server's
        // reason phrase.
        assertEquals("code=500, message=Server Error", error.message)
        // postJsonSuspend turns a 500 with a whole body into NetworkFailure, but a connection cut
        // mid-body throws NetworkError instead.
        val failure = runBlocking { client.postJsonSuspend(5.seconds, "{}", fail) } as NetworkFailure
        assertEquals("oops", failure.body)
        assertThrows(NetworkError::class.java) { runBlocking { client.postJsonSuspend(5.seconds, "{}", "https://live.studio.example/cut".toHttpUrl()) } }
    }
}
