/*
 * Both cases carry the body text; a TextResponse also keeps the status code, and a NetworkFailure
 * keeps the error.
 */
package pellevan.saykit.adsdk

import pellevan.saykit.util.NetworkError

sealed interface NetworkResult {
    val body: String
}

data class TextResponse(override val body: String, val code: Int) : NetworkResult

/**
 * An error status whose body could be read.
 */
data class NetworkFailure(override val body: String, val exception: NetworkError) : NetworkResult
