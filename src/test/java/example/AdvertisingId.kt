/*
 * Gives Java a plain blocking call: runBlocking waits on the calling thread for the suspending
 * load and returns its result, which may be null.
 */
package example

import android.content.Context
import kotlinx.coroutines.runBlocking
import pellevan.shared.platform.AdvertisingClient
import pellevan.shared.platform.GmsAdvertisingClient

/** Reaches the internal GmsAdvertisingClient for the Java example. */
fun loadAdvertisingId(appContext: Context): String? = runBlocking {
    GmsAdvertisingClient(object : AdvertisingClient.Dependencies {
        override val context = appContext
    }).load()
}
