/*
 * Builds the offerwall screen in code as a vertical layout. A header sits on top, a web page takes
 * the remaining height, and a footer below it starts hidden. Script calls from the page and page
 * load errors both go to the view model. OfferwallStateCollector is given the header, page and
 * footer to update them, and every close event finishes the activity. The view model comes from a
 * factory that wires in the app's dependencies and its saved state.
 */
package pellevan.saykit.feature.offerwall

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import pellevan.saykit.SayKit
import pellevan.saykit.adsdk.OfferwallStateCollector
import pellevan.saykit.adsdk.OfferwallViewModel
import pellevan.saykit.adsdk.StoreIntentFactory
import pellevan.saykit.adsdk.StoreOpener

/**
 * The offerwall page between a header and a footer that shows a load error. The page calls
 * SayKit.close(requestId) and SayKit.openStore(packageName).
 */
class OfferwallActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider keeps the view model across configuration changes, so its state
        // survives a rotation.
        val viewModel = viewModel(this)
        val header = TextView(this).apply { text = "Offerwall" }
        val content = WebView(this)
        val footer = TextView(this).apply { text = "The offerwall could not be loaded" }
        // Scripting must be on for the page to reach the injected object.
        content.settings.javaScriptEnabled = true
        // Only methods marked JavascriptInterface can be called from the page, and the WebView
        // calls them on a background thread rather than the main thread.
        content.addJavascriptInterface(object {
            @JavascriptInterface
            fun close(requestId: String?) = viewModel.close(requestId)

            @JavascriptInterface
            fun openStore(packageName: String?) {
                // lifecycleScope.launch moves the suspending openStore onto the main dispatcher,
                // and the scope cancels it when the activity is destroyed.
                lifecycleScope.launch { viewModel.openStore(packageName) }
            }
        }, "SayKit")
        content.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // This overload fires for failing subresources as well as the main page, and the
                // description may be absent, which is why the safe call is used.
                viewModel.reportLoadError(error.description?.toString())
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(header)
            // A height of zero with weight one gives the page all the space that the header and
            // footer leave.
            addView(content, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(footer)
        })
        // Hidden after being added, so the footer takes no space until something makes it visible.
        footer.visibility = View.GONE
        lifecycleScope.launch { OfferwallStateCollector(this@OfferwallActivity, header, content, footer).run() }
        // Each value from closeEvents finishes the activity, and the loop lasts only as long as
        // the lifecycle scope.
        lifecycleScope.launch { viewModel.closeEvents.consumeEach { finish() } }
    }

    companion object {
        /**
         * The initializer runs only when the provider holds no OfferwallViewModel yet.
         * createSavedStateHandle reads the saved state from the creation extras that the provider
         * passes in.
         */
        internal fun viewModel(activity: OfferwallActivity): OfferwallViewModel {
            val dependencies = SayKit.dependencies
            val factory = viewModelFactory {
                initializer {
                    OfferwallViewModel(
                        idfaSource = dependencies.adIdProvider,
                        appKeySource = dependencies.appIdProvider,
                        versionSource = dependencies.appInfo,
                        countrySource = dependencies.countryProvider,
                        deviceIdSource = dependencies.vendorIdProvider,
                        eventTracker = dependencies.tracker,
                        languageSource = dependencies.languageProvider,
                        logger = dependencies.logger,
                        offerwallManager = dependencies.offerwallManager,
                        sayKitConfig = dependencies.sayKitIdProvider,
                        storeIntentFactory = StoreIntentFactory(),
                        storeOpener = StoreOpener(activity),
                        configSource = dependencies.configProvider,
                        handle = createSavedStateHandle(),
                    )
                }
            }
            // Keying by class means the activity's store holds a single OfferwallViewModel.
            return ViewModelProvider(activity, factory)[OfferwallViewModel::class.java]
        }
    }
}
