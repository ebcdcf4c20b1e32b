/*
 * value and adId read the same field; Volatile, so the write from init's IO load is seen on other
 * threads.
 */
package pellevan.saykit.adsdk

/**
 * The advertising id that init loads through the AdvertisingClient; null until it is loaded.
 */
class AdIdProvider {
    @Volatile
    var value: String? = null

    val adId get() = value
}
