/*
 * Exposes the constant version code 100 through both value and sayKitId.
 */
package pellevan.saykit.adsdk

class SayKitConfig {
    val value = VERSION_CODE

    val sayKitId get() = value

    companion object {
        const val VERSION_CODE = 100
        const val VERSION_NAME = "1.0.0"
    }
}
