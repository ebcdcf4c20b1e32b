/*
 * A test creates a server, passes it to init, which starts SayKit with a client pointed at that
 * server, then polls with await and reads the logged events.
 */
package pellevan.saykit

import android.app.Activity
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Does the host's part for SayKit's tests: a local server that stands in for SayKit's servers, a
 * client that sends the code's own URLs to it, and SayKit.init on an activity.
 */
object TestHost {
    /**
     * Starts the server at once, so its host and port are known when client rewrites URLs.
     */
    fun server(answer: (RecordedRequest) -> MockResponse) = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        start()
    }

    fun client(server: MockWebServer) = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val url = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }
        .build()

    fun init(server: MockWebServer, appId: String = "app1"): Activity {
        // Clears the log first, so events() sees only this test's lines.
        ShadowLog.clear()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        SayKit.init(activity, appId, client(server))
        return activity
    }

    /** The events that reached the log, newest last. */
    fun events(): List<String> = ShadowLog.getLogsForTag("SayKit").map { it.msg }.filter { "[event]" in it }

    /**
     * Polls every 10 ms for up to 10 seconds, idling the main looper each round. A condition that
     * is already true returns at once without idling.
     */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
