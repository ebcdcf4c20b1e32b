/*
 * Invoking it posts json to url through the running NetworkClient with a 30-second timeout. A
 * result that is not a NetworkResult makes the cast throw ClassCastException.
 */
package pellevan.saykit.adsdk

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import okhttp3.HttpUrl

internal class PostJsonBlock(
    private val api: CheckerApi,
    private val url: HttpUrl,
    private val json: String,
) : suspend (CoroutineScope) -> NetworkResult {
    override suspend fun invoke(scope: CoroutineScope): NetworkResult =
        api.networkClient.postJsonSuspend(TIMEOUT, json, url) as NetworkResult

    private companion object {
        val TIMEOUT = 30.seconds
    }
}
