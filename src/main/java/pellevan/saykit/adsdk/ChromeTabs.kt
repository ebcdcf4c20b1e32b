/*
 * Opens url in a Custom Tab built with default settings, launched from the given context.
 */
package pellevan.saykit.adsdk

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

class ChromeTabs(private val context: Context) {
    fun open(url: String) {
        CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
    }
}
