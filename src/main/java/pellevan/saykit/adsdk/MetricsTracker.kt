/*
 * Sends a purchase event with the price as label text, e.g. "0.99"; it needs init, because it
 * reads SayKit.dependencies.
 */
package pellevan.saykit.adsdk

import pellevan.saykit.SayKit

object MetricsTracker {
    fun track(price: Float, currency: String?) {
        SayKit.dependencies.tracker.trackEvent("purchase", label = price.toString(), extra = currency)
    }
}
