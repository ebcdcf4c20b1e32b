/*
 * Loads the device advertising ID from Google Play services, using the Android context supplied
 * through the delegated dependencies.
 */
package pellevan.shared.platform

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import pellevan.shared.util.checkIsActive

internal class GmsAdvertisingClient(
    private val dependencies: AdvertisingClient.Dependencies,
): AdvertisingClient,
    AdvertisingClient.Dependencies by dependencies {
    override suspend fun load(): String? {
        checkIsActive()
        // This library call blocks the calling thread and throws if Play services is unavailable;
        // a missing ID is returned as null.
        return AdvertisingIdClient.getAdvertisingIdInfo(context).id
    }
}
