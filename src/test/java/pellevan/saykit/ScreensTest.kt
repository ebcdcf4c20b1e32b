/*
 * Tests the offerwall and support-page screens. Each is started through SayKit and then built by
 * Robolectric from the intent SayKit started. The offerwall test follows one page from load
 * through a load error, a store link and closing, checking the page URL's query and the events
 * logged. Another test shows that an offerwall intent without a placement is refused. The
 * support-page test checks that links the page follows leave the WebView as a view intent.
 */
package pellevan.saykit

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import pellevan.saykit.adsdk.RemoteConfigManager
import pellevan.saykit.feature.offerwall.OfferwallActivity
import pellevan.saykit.feature.support_page.SupportPageActivity

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * The runtime ofw_type of 2 is what the offerwall test waits for before opening.
     */
    private val server = TestHost.server { MockResponse().setBody("""{"runtime":{"ofw_type":2}}""") }
    /**
     * A getter, so every use shadows the current test's application.
     */
    private val application get() = shadowOf(RuntimeEnvironment.getApplication())

    @After
    fun stop() = server.shutdown()

    /**
     * A minimal WebResourceRequest for calling WebViewClient methods directly; a null url gives a
     * request with no Uri.
     */
    private fun request(url: String?) = object : WebResourceRequest {
        override fun getUrl(): Uri? = url?.let(Uri::parse)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Runs everything queued on the main looper, so work posted from WebView and bridge callbacks
     * takes effect before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun offerwallLoadsItsPageAndCloses() {
        TestHost.init(server)
        val dependencies = SayKit.dependencies
        // Both the runtime type and the ad id end up in the page or its event, so both are awaited
        // before opening.
        TestHost.await { RemoteConfigManager.config.runtime.ofw_type == 2 && dependencies.adIdProvider.adId != null }
        SayKit.openOfferwall("shop", true)
        // openOfferwall only starts an intent, which Robolectric records without launching. The
        // test therefore builds OfferwallActivity from that recorded intent.
        val controller = Robolectric.buildActivity(OfferwallActivity::class.java, application.nextStartedActivity).setup()
        // The page layout is read by position: child 1 is the WebView and child 2 is the footer
        // that the error makes visible.
        val page = controller.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        val webView = page.getChildAt(1) as WebView
        val footer = page.getChildAt(2)
        val url = shadowOf(webView).lastLoadedUrl.toHttpUrl()
        assertEquals("app1", url.queryParameter("appkey"))
        assertEquals(dependencies.vendorIdProvider.vendorId, url.queryParameter("device_id"))
        assertEquals(dependencies.adIdProvider.adId, url.queryParameter("idfa"))
        assertEquals("shop", url.queryParameter("placement"))
        // noAds true is sent as 1.
        assertEquals("1", url.queryParameter("no_ads"))
        assertEquals("100", url.queryParameter("saykit"))
        assertEquals("1", url.queryParameter("offerwall"))
        TestHost.await { TestHost.events().any { "name=sk_ofw_opened" in it } }
        assertTrue(TestHost.events().any { "extra={\"no_ads\":true,\"placement\":\"shop\"}" in it && "value=2," in it })

        val client = shadowOf(webView).webViewClient
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "offline"
        }
        // The same error is sent twice, yet only one sk_ofw_error is expected at the end.
        client.onReceivedError(webView, request(url.toString()), error)
        client.onReceivedError(webView, request(url.toString()), error)
        idle()
        assertEquals(View.VISIBLE, footer.visibility)
        assertEquals(View.GONE, webView.visibility)

        // The JavaScript bridge is called by reflection, by method name, as page script would call
        // it.
        val bridge = shadowOf(webView).getJavascriptInterface("SayKit")
        bridge.javaClass.getMethod("openStore", String::class.java).invoke(bridge, "com.game")
        idle()
        // openStore turns a package name into a market details link and starts it as an activity.
        assertEquals(Uri.parse("market://details?id=com.game"), application.nextStartedActivity.data)
        bridge.javaClass.getMethod("close", String::class.java).invoke(bridge, "r1")
        idle()
        assertTrue(controller.get().isFinishing)
        // The activity is taken through destroy before the manager is expected to report it
        // closed.
        controller.pause().stop().destroy()
        assertFalse(dependencies.offerwallManager.isOpen)
        // close's argument is expected as extra2 of sk_ofw_closed.
        TestHost.await { TestHost.events().any { "name=sk_ofw_closed" in it && "extra2=r1," in it } }
        assertEquals(1, TestHost.events().count { "name=sk_ofw_error" in it && "extra=offline," in it })
    }

    @Test
    fun offerwallWithoutPlacementIsLoggedThenRefused() {
        TestHost.init(server)
        // An explicit intent with no extras, so there is no placement.
        val intent = Intent(RuntimeEnvironment.getApplication(), OfferwallActivity::class.java)
        assertThrows(IllegalArgumentException::class.java) { Robolectric.buildActivity(OfferwallActivity::class.java, intent).setup() }
        // The view model logs its arguments before the activity rejects the missing placement.
        assertTrue(ShadowLog.getLogsForTag("SayKit").any { it.msg == "[OfferwallViewModel] placement=null, noAds=false" })
    }

    @Test
    fun supportPageOpensFollowedLinksInChromeTabs() {
        TestHost.init(server)
        SayKit.openSupportPage("https://support.example/faq")
        val activity = Robolectric.buildActivity(SupportPageActivity::class.java, application.nextStartedActivity).setup().get()
        val webView = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        assertEquals("https://support.example/faq", shadowOf(webView).lastLoadedUrl)
        val client = shadowOf(webView).webViewClient
        // Returning true means the WebView does not load the link itself; the link goes out as an
        // ACTION_VIEW intent instead.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://support.example/contact")))
        idle()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://support.example/contact"), opened.data)
        // A request without a URL starts nothing.
        client.shouldOverrideUrlLoading(webView, request(null))
        idle()
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
