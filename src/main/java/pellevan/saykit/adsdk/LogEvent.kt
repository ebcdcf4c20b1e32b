/*
 * Sealed, so every kind is listed here. Events about a loaded or shown ad carry the Ad, click and
 * revenue carry only its AdInfo, and failures carry an AdError that wraps the cause.
 */
package pellevan.saykit.adsdk

/**
 * The interstitial events that the ad network reports.
 */
sealed interface LogEvent

data class InterstitialLoaded(val ad: Ad) : LogEvent

data class InterstitialLoadError(val error: AdError) : LogEvent

data class InterstitialImpression(val ad: Ad) : LogEvent

data class InterstitialClick(val adInfo: AdInfo) : LogEvent

data class InterstitialRevenue(val adInfo: AdInfo) : LogEvent

data class InterstitialClose(val ad: Ad) : LogEvent

data class InterstitialShowError(val error: AdError) : LogEvent

data class InterstitialFailed(val error: AdError) : LogEvent

data class InterstitialReloaded(val ad: Ad) : LogEvent

data class InterstitialReloadFailed(val error: AdError) : LogEvent
