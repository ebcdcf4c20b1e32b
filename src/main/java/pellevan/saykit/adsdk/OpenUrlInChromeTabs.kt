/*
 * Opens the WebView request's URL through the support page activity's chromeTabs; any exception
 * thrown while opening is swallowed.
 */
package pellevan.saykit.adsdk

import android.webkit.WebResourceRequest
import pellevan.saykit.feature.support_page.SupportPageActivity

internal class OpenUrlInChromeTabs(
    val activity: SupportPageActivity,
    val request: WebResourceRequest,
) {
    suspend fun run() {
        runCatching {
            activity.chromeTabs.open(request.url.toString())
        }
    }
}
