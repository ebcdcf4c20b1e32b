/*
 * Reads SayKit.dependencies at call time, so init must have run. The post itself always runs on
 * the IO dispatcher, whatever dispatcher the caller is on, and its result is wrapped in a
 * SourceResult.
 */
package pellevan.saykit.adsdk

import kotlin.time.Duration
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import pellevan.saykit.SayKit

/**
 * Reaches the running NetworkClient from code that holds no AppDependencies.
 */
object CurrentNetworkClient {
    suspend fun postJsonSource(timeout: Duration, json: String, url: HttpUrl): SourceResult {
        val dependencies = SayKit.dependencies
        return withContext(dependencies.coroutineContexts.ioDispatcher()) {
            SourceResult(dependencies.networkClient.postJsonSource(timeout, json, url))
        }
    }
}
