/*
 * Reapplies visibility whenever the enabled flag, the current activity or an owner-produced view
 * changes, passing the latest three values to VisibilityHandler.
 */
package pellevan.saykit.adsdk

import android.app.Activity
import android.view.View
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class StateCombiner(
    private val owner: VisibilityController
) {

    suspend fun run() {
        // Nothing happens until all three flows have emitted once; the empty collect only drives
        // the flow for the handler's side effects.
        combine(
            owner.enabledState,
            owner.dependencies.activityProvider().activityFlow,
            channelFlow<View?> { owner.produceVisibleViews(this) }
        ) { enabled: Boolean, activity: Activity?, view: View? -> VisibilityHandler(owner).invoke(enabled, activity, view) }.collect()
    }
}
