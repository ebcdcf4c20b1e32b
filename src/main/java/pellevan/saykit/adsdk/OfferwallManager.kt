/*
 * isOpen turns true before the activity is started and stays true until close is called; Volatile
 * makes the change visible on any thread. placement and no_ads travel as intent extras, and
 * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the screen.
 */
package pellevan.saykit.adsdk

import android.content.Context
import android.content.Intent
import pellevan.saykit.feature.offerwall.OfferwallActivity

/**
 * Opens the offerwall screen; close ends what open started.
 */
class OfferwallManager(private val context: Context) {
    @Volatile
    var isOpen = false
        private set

    fun open(placement: String?, noAds: Boolean) {
        isOpen = true
        context.startActivity(
            Intent(context, OfferwallActivity::class.java)
                .putExtra("placement", placement)
                .putExtra("no_ads", noAds)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun close() {
        isOpen = false
    }
}
