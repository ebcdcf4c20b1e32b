/*
 * Each collected value flips which view is visible. Values of any other type, such as CloseEvent,
 * change nothing. contentView must be a WebView, or the cast throws. emit must run on the main
 * thread, because it changes view visibility and loads a URL.
 */
package pellevan.saykit.adsdk

import android.app.Activity
import android.view.View
import android.webkit.WebView
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows the page while loading; after a load error the footer shows the error instead.
 */
class OfferwallStateSink(
    private val headerView: View,
    private val contentView: View,
    private val footerView: View,
    private val activity: Activity,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (value) {
            is OfferwallLoadingState -> {
                contentView.visibility = View.VISIBLE
                footerView.visibility = View.GONE
                (contentView as WebView).loadUrl(value.url)
            }
            is OfferwallErrorState -> {
                contentView.visibility = View.GONE
                footerView.visibility = View.VISIBLE
            }
        }
    }
}
