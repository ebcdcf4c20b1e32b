/*
 * Builds a view intent for a package's details page using the market scheme.
 */
package pellevan.saykit.adsdk

import android.content.Intent
import android.net.Uri

class StoreIntentFactory {
    fun build(packageName: String) = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
}
