/*
 * load suspends and may give null, and implementations reach their Context through Dependencies.
 */
package pellevan.shared.platform

import android.content.Context

/** Loads the device's advertising id. */
interface AdvertisingClient {
    suspend fun load(): String?

    interface Dependencies {
        val context: Context
    }
}
