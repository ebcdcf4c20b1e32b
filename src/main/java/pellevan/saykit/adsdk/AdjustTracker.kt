/*
 * Thin pass-through to the Adjust SDK.
 */
package pellevan.saykit.adsdk

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

object AdjustTracker {
    fun trackPurchase(price: Float, token: String, currency: String?, transactionId: String?) {
        val event = AdjustEvent(token)
        // The Float price is widened to Double for Adjust; currency and transactionId may be null.
        event.setRevenue(price.toDouble(), currency)
        event.setOrderId(transactionId)
        Adjust.trackEvent(event)
    }

    suspend fun readSdkVersion(): String = Adjust.getSdkVersion()
}
