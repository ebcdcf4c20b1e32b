/*
 * Property names are the JSON keys as written, underscores included, so renaming a property
 * changes which key is read. The six floor values line up, in order, with the six parameters of
 * Config.updateFloors. The post_bidding fields match updatePostBidding, and the interstitial_lite
 * and confidence fields match updateInterstitialLite.
 */
package pellevan.saykit.adsdk

/**
 * The remote config JSON, e.g. {"runtime":{"ofw_type":1},"ads_settings":{"maxsdk_banner_floor":0.5}};
 * a missing value keeps its default.
 */
class RemoteConfig(
    val runtime: Runtime = Runtime(),
    val ads_settings: AdsSettings = AdsSettings(),
) {
    class Runtime(val ofw_type: Int = 0)

    class AdsSettings(
        val maxsdk_interstitial_floor: Double = 0.0,
        val maxsdk_interstitial_floor_extra: Double = 0.0,
        val maxsdk_rewarded_floor: Double = 0.0,
        val maxsdk_rewarded_floor_extra: Double = 0.0,
        val maxsdk_banner_floor: Double = 0.0,
        val maxsdk_native_floor: Double = 0.0,
        val post_bidding_times: Int = 0,
        val post_bidding_frequency: Int = 0,
        val post_bidding_coef: Double = 0.0,
        val interstitial_lite_type: Int = 0,
        val interstitial_lite_times: Int = 0,
        val interstitial_lite_networks: List<String> = emptyList(),
        val interstitial_confidence_networks: List<String> = emptyList(),
    )
}
