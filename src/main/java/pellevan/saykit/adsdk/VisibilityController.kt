/*
 * Produces one magenta view and attaches it to an activity's content as a 48-pixel square.
 * enabledState starts false.
 */
package pellevan.saykit.adsdk

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Shows one plain placeholder view on the resumed activity while the host enables it.
 */
class VisibilityController(val dependencies: AppDependencies) {
    val enabledState = MutableStateFlow(false)

    suspend fun produceVisibleViews(scope: ProducerScope<View?>) {
        scope.send(View(dependencies.context).apply { setBackgroundColor(Color.MAGENTA) })
    }

    fun showVisibleView(activity: Activity, view: View?) {
        view ?: return
        // Detaching first matters because adding a view that already has a parent throws, and
        // detaching lets the same view move to another activity.
        hideVisibleView(view)
        activity.addContentView(view, ViewGroup.LayoutParams(SIZE, SIZE))
    }

    fun hideVisibleView(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    private companion object {
        const val SIZE = 48
    }
}
