/*
 * Stores values pushed in through updateFloors and the AdsConfig calls. Each call replaces the
 * stored value as a whole, so a reader gets either the whole old set or the whole new set. Before
 * the first call, floors is empty and the other two values are null.
 */
package pellevan.saykit.adsdk

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps the ads settings and app state it is given.
 */
class Config(val dependencies: AppDependencies) : AdsConfig {
    val lock = Any()

    /** Interstitial, interstitial extra, rewarded, rewarded extra, banner and native floors. */
    var floors = listOf<Double>()
        private set
    /**
     * Null until updatePostBidding is first called.
     */
    var postBidding: PostBidding? = null
        private set
    var interstitialLite: InterstitialLite? = null
        private set
    /**
     * Starts false; nothing in this class changes it.
     */
    val foreground = MutableStateFlow(false)

    fun updateFloors(
        interstitial: Double,
        interstitialExtra: Double,
        rewarded: Double,
        rewardedExtra: Double,
        banner: Double,
        native: Double,
    ) {
        // Kept in argument order, so index 0 is interstitial and index 5 is native. Before the
        // first call the list is empty, and reading any index throws.
        floors = listOf(interstitial, interstitialExtra, rewarded, rewardedExtra, banner, native)
    }

    override fun updatePostBidding(times: Int, frequency: Int, coef: Double) {
        postBidding = PostBidding(times, frequency, coef)
    }

    override fun updateInterstitialLite(type: Int, times: Int, networks: List<String>, confidenceNetworks: List<String>) {
        interstitialLite = InterstitialLite(type, times, networks, confidenceNetworks)
    }

    data class PostBidding(val times: Int, val frequency: Int, val coef: Double)

    data class InterstitialLite(val type: Int, val times: Int, val networks: List<String>, val confidenceNetworks: List<String>)
}
