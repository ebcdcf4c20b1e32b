/*
 * Shows one web view that loads the URL passed under URL_KEY. Navigation started from the page is
 * cancelled and handed to OpenUrlInChromeTabs, so the web view itself never leaves the loaded
 * page.
 */
package pellevan.saykit.feature.support_page

import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import pellevan.saykit.adsdk.ChromeTabs
import pellevan.saykit.adsdk.OpenUrlInChromeTabs

/**
 * Shows the support page at the URL it is given; a link followed in it opens in Chrome tabs.
 */
class SupportPageActivity : ComponentActivity() {
    val chromeTabs = ChromeTabs(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.webViewClient = object : WebViewClient() {
            // Not called for loadUrl, so the first page still loads here. Returning true cancels
            // the WebView's own navigation.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                lifecycleScope.launch { OpenUrlInChromeTabs(this@SupportPageActivity, request).run() }
                return true
            }
        }
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(URL_KEY).orEmpty())
    }

    companion object {
        const val URL_KEY = "url"
    }
}
