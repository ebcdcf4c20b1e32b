/*
 * Same shape as DeserializeRequestBlock, but it builds a PurchaseCheckerResponseDto. A syntax
 * error in json propagates to whoever invokes the block.
 */
package pellevan.saykit.adsdk

import kotlinx.coroutines.CoroutineScope

internal class DeserializeResponseBlock(
    private val deserializationHelper: CheckerApi,
    private val json: String,
) : suspend (CoroutineScope) -> PurchaseCheckerResponseDto? {
    override suspend fun invoke(scope: CoroutineScope): PurchaseCheckerResponseDto? =
        deserializationHelper.gson.fromJson(json, PurchaseCheckerResponseDto::class.java)
}
