/*
 * Fetches remote configuration for this app id and version, reports the native SDK version as an
 * event, then fetches ads settings and pushes them into the ads config. The order matters:
 * ads_settings is read only after fetchAdsSettings returns, so every update below uses the freshly
 * fetched values.
 */
package pellevan.saykit.adsdk

class AdsSettingsLoader(
    private val owner: SettingsHost
) {

    suspend fun run() {
        val config = owner.dependencies.remoteConfig()
        val sdkAppId = owner.dependencies.sdkConfig().appId
        val sdkVersion = owner.dependencies.appInfo.version.name
        config.fetchConfig(sdkAppId, sdkVersion)
        owner.dependencies.eventTracker().trackEvent("sk_version_native", value = owner.dependencies.nativeVersion().code, label = owner.dependencies.nativeVersion().name)
        owner.dependencies.remoteConfig().fetchAdsSettings()
        val adsSettings = owner.dependencies.remoteConfig().settings.ads_settings
        val adsConfig = owner.dependencies.adsConfig() as Config
        // Only the six floor values are set while holding the config's lock; the post-bidding and
        // interstitial-lite updates below run outside it.
        synchronized(adsConfig.lock) {
            adsConfig.updateFloors(adsSettings.maxsdk_interstitial_floor, adsSettings.maxsdk_interstitial_floor_extra, adsSettings.maxsdk_rewarded_floor, adsSettings.maxsdk_rewarded_floor_extra, adsSettings.maxsdk_banner_floor, adsSettings.maxsdk_native_floor)
        }
        owner.dependencies.adsConfig().updatePostBidding(adsSettings.post_bidding_times, adsSettings.post_bidding_frequency, adsSettings.post_bidding_coef)
        owner.dependencies.adsConfig().updateInterstitialLite(adsSettings.interstitial_lite_type, adsSettings.interstitial_lite_times, adsSettings.interstitial_lite_networks, adsSettings.interstitial_confidence_networks)
    }
}
