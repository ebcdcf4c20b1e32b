/*
 * AdInfo.toParams gives two keys, network and ad_unit_id, each holding its field's value
 * unchanged.
 */
package pellevan.saykit.adsdk

data class Ad(val adInfo: AdInfo)

data class AdInfo(val network: String, val adUnitId: String) {
    fun toParams(): Map<String, String> = mapOf("network" to network, "ad_unit_id" to adUnitId)
}

data class AdError(val reason: Throwable)
