/*
 * Holds one id, null until setDeviceId is called; setting null clears it again.
 */
package pellevan.saykit.adsdk

class ExperimentDeviceIdProvider {
    @Volatile
    var experimentDeviceId: String? = null
        private set

    fun setDeviceId(id: String?) {
        experimentDeviceId = id
    }
}
