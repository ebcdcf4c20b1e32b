/*
 * Reports an interstitial freeze when invoked. It logs, measures the seconds elapsed since the
 * FreezeTracker's startedAt, and sends one sk_interstitial_ad_freeze event. The event's label
 * names the kind of the tracker's last event, and its details hold that event's ad parameters or
 * its formatted error reason.
 */
package pellevan.saykit.adsdk

internal class InterstitialTimeoutCallback(
    val receiver: FreezeTracker
) : () -> Unit {
    override fun invoke() {
        receiver.dependencies.logger.log("[AdFreezeTracker][onInterstitialTimeout]")
        // Both durations are cut to whole seconds before subtracting, so a current 10.9s minus a
        // start of 4.2s gives 10 - 4 = 6.
        val duration = receiver.dependencies.currentDuration.value.inWholeSeconds - receiver.startedAt.inWholeSeconds
        val tracker = receiver.dependencies.tracker
        val event = receiver.lastEvent
        // duration is a Long, and toInt() keeps only its low 32 bits.
        tracker.trackEvent(
            "sk_interstitial_ad_freeze",
            value = duration.toInt(),
            label = when (event) {
                // This when is an expression with no else, so it must cover every event type; a
                // new event subtype needs a branch here and in details. A null last event sends
                // neither label nor details.
                null -> null
                is InterstitialClick -> "interstitial_click"
                is InterstitialFailed -> "interstitial_failed"
                is InterstitialImpression -> "interstitial_imp"
                is InterstitialClose -> "interstitial_close"
                is InterstitialLoaded -> "interstitial_loaded"
                is InterstitialRevenue -> "interstitial_revenue"
                is InterstitialLoadError, is InterstitialShowError -> "interstitial_error"
                is InterstitialReloaded -> "interstitial_reloaded"
                is InterstitialReloadFailed -> "interstitial_reload_failed"
            },
            details = when (event) {
                null -> null
                is InterstitialClick -> event.adInfo.toParams().toString()
                is InterstitialImpression -> event.ad.adInfo.toParams().toString()
                is InterstitialClose -> event.ad.adInfo.toParams().toString()
                is InterstitialLoaded -> event.ad.adInfo.toParams().toString()
                is InterstitialRevenue -> event.adInfo.toParams().toString()
                is InterstitialLoadError -> ErrorFormatter.format(event.error.reason)
                is InterstitialShowError -> ErrorFormatter.format(event.error.reason)
                is InterstitialFailed -> ErrorFormatter.format(event.error.reason)
                is InterstitialReloadFailed -> ErrorFormatter.format(event.error.reason)
                is InterstitialReloaded -> event.ad.adInfo.toParams().toString()
            },
        )
    }
}
