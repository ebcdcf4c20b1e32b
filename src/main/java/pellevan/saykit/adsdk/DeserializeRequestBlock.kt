/*
 * Invoking it parses json into a RequestDto with the helper's Gson, and malformed JSON throws out
 * of invoke.
 */
package pellevan.saykit.adsdk

import kotlinx.coroutines.CoroutineScope

internal class DeserializeRequestBlock(
    private val deserializationHelper: CheckerApi,
    private val json: String,
) : suspend (CoroutineScope) -> RequestDto? {
    override suspend fun invoke(scope: CoroutineScope): RequestDto? =
        deserializationHelper.gson.fromJson(json, RequestDto::class.java)
}
