/*
 * Implemented by Config, where each call replaces the values stored by the previous call.
 */
package pellevan.saykit.adsdk

interface AdsConfig {
    fun updatePostBidding(times: Int, frequency: Int, coef: Double)
    fun updateInterstitialLite(type: Int, times: Int, networks: List<String>, confidenceNetworks: List<String>)
}
