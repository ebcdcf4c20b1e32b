/*
 * Starts the given intent from the stored context, with the new-task flag so a non-activity
 * context can start it.
 */
package pellevan.saykit.adsdk

import android.content.Context
import android.content.Intent

class StoreOpener(private val context: Context) {
    fun open(intent: Intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
