/*
 * Holds a URL, JSON body and timeout in seconds; invoking it posts the JSON through
 * CurrentNetworkClient with that timeout.
 */
package pellevan.saykit.adsdk

import okhttp3.HttpUrl
import kotlin.time.Duration.Companion.seconds

class TimeoutRequest(
    private val url: HttpUrl,
    val json: String,
    val timeoutSeconds: Int,
) {
    suspend operator fun invoke(): SourceResult {
        return CurrentNetworkClient.postJsonSource(timeout = timeoutSeconds.seconds, json = json, url = url)
    }
}
