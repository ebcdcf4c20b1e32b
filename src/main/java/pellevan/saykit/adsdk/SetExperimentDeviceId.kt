/*
 * Holds a device id and, when invoked, stores it on SayKit's experimentDeviceId after passing it
 * through trimOrNullIfBlank.
 */
package pellevan.saykit.adsdk

import pellevan.saykit.SayKit
import pellevan.shared.util.trimOrNullIfBlank

internal class SetExperimentDeviceId(
    private val deviceId: String,
) {
    suspend operator fun invoke() {
        SayKit.experimentDeviceId.setDeviceId(deviceId.trimOrNullIfBlank)
    }
}
