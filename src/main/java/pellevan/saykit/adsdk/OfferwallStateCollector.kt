/*
 * Feeds each UI state from the offerwall activity's view model into a sink bound to its header,
 * content and footer views; run suspends while collecting.
 */
package pellevan.saykit.adsdk

import android.view.View
import pellevan.saykit.feature.offerwall.OfferwallActivity

class OfferwallStateCollector(
    private val activity: OfferwallActivity,
    private val headerView: View,
    private val contentView: View,
    private val footerView: View,
) {

    suspend fun run() {
        OfferwallActivity.viewModel(activity).uiState.collect(OfferwallStateSink(headerView, contentView, footerView, activity))
    }
}
