package pellevan.saykit.adsdk

import kotlinx.coroutines.CoroutineScope

internal class DeserializeResponseBlock(
    private val deserializionHelper: CheckerApi,
    private val json: String,
) : suspend (CoroutineScope) -> PurchaseCheckerResponseDto? {
    override suspend fun invoke(scope: CoroutineScope): PurchaseCheckerResponseDto? =
        deserializionHelper.gson.fromJson(json, PurchaseCheckerResponseDto::class.java)
}
