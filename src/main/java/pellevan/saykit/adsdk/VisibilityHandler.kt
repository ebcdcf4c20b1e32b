/*
 * Shows or hides the owner's visible view on the main dispatcher, depending on whether the feature
 * is enabled and an activity is present.
 */
package pellevan.saykit.adsdk

import android.app.Activity
import android.view.View
import kotlinx.coroutines.withContext

class VisibilityHandler(
    private val owner: VisibilityController
) {

    suspend operator fun invoke(
        enabled: Boolean,
        activity: Activity?,
        view: View?,
    ) {
        val dispatcher = owner.dependencies.coroutineContexts.main()
        // Showing needs both conditions. Enabled without an activity, or an activity while
        // disabled, hides the view instead, and a null view is passed through as is.
        if (enabled && activity != null) {
            withContext(dispatcher) { owner.showVisibleView(activity, view) }
        } else {
            withContext(dispatcher) { owner.hideVisibleView(view) }
        }
    }
}
