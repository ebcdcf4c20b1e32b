/*
 * Backs an offerwall screen. On creation it reads the placement and no-ads flag from saved state,
 * builds the offerwall URL from app, device and locale data, starts in the loading state and
 * tracks an opened event. The screen then reports close, store-open and load-error actions. A load
 * error moves the state to error only while it is still loading, and close stores the request id
 * that the error and closed events carry. Clearing the view model tracks the closed event and
 * closes the offerwall manager.
 */
package pellevan.saykit.adsdk

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.HttpUrl
import pellevan.shared.util.asString

internal class OfferwallViewModel(
    val idfaSource: AdIdProvider,
    val appKeySource: AppIdProvider,
    val versionSource: VersionProvider,
    val countrySource: CountryProvider,
    val deviceIdSource: DeviceIdProvider,
    val eventTracker: AnalyticsTracker,
    val languageSource: LanguageProvider,
    val logger: LoggerHolder,
    val offerwallManager: OfferwallManager,
    val sayKitConfig: SayKitConfig,
    val storeIntentFactory: StoreIntentFactory,
    val storeOpener: StoreOpener,
    val configSource: ConfigProvider,
    handle: SavedStateHandle,
) : ViewModel() {
    /**
     * Set by close and sent as extra2 on the error and closed events, and null until close is
     * called.
     */
    var requestId: String? = null

    val closeEvents = Channel<CloseEvent>()

    val url: String

    val uiState: MutableStateFlow<Any>

    init {
        val placement = handle.get<String>(OFFERWALL_PLACE_KEY)
        // A missing no_ads entry counts as false.
        val noAds = handle.get<Boolean>(OFFERWALL_NO_ADS_KEY) ?: false
        logger.log("[OfferwallViewModel] placement=$placement, noAds=$noAds")
        // The placement is logged before this check, so a null appears in the log before the
        // IllegalArgumentException ends construction.
        require(placement != null) { "placement is null" }
        url = offerwallUrl(noAds, placement)
        uiState = MutableStateFlow<Any>(OfferwallLoadingState(url))
        val json = JsonObject()
        JsonHelper.putNoAds(json, noAds)
        JsonHelper.put(json, "placement", placement)
        eventTracker.trackEvent("sk_ofw_opened", value = ofwType(), extra = json.toString())
    }

    fun close(requestId: String?) {
        this.requestId = requestId
        logger.log("[OfferwallViewModel][close] requestId=$requestId")
        ChannelHelper.offer(closeEvents, CloseEvent())
    }

    suspend fun openStore(packageName: String?) {
        logger.log("[OfferwallViewModel][openStore] packageName=$packageName")
        // A null package name is only logged and opens nothing.
        if (packageName != null) {
            val intent = storeIntentFactory.build(packageName)
            storeOpener.open(intent)
        }
    }

    fun reportLoadError(message: String?) {
        // Only the first error while loading counts, and later errors in the error state are
        // neither logged nor tracked.
        if (uiState.value is OfferwallLoadingState) {
            logger.log("[OfferwallViewModel][loadError] message=$message")
            eventTracker.trackEvent("sk_ofw_error", value = ofwType(), extra = message, extra2 = requestId)
            uiState.value = OfferwallErrorState()
        }
    }

    override fun onCleared() {
        logger.log("[OfferwallViewModel][onCleared]")
        eventTracker.trackEvent("sk_ofw_closed", value = ofwType(), extra2 = requestId)
        offerwallManager.close()
    }

    fun offerwallUrl(noAds: Boolean, placement: String): String {
        return HttpUrl.Builder()
            .scheme("https")
            .host("offerwall.example")
            .addQueryParameter("appkey", appKeySource.value)
            .addQueryParameter("device_id", deviceIdSource.value)
            .addQueryParameter("idfa", idfaSource.value)
            .addQueryParameter("lng", languageSource.language.code)
            .addQueryParameter("offerwall", 1.asString)
            .addQueryParameter("placement", placement)
            .addQueryParameter("saykit", sayKitConfig.value.asString)
            .addQueryParameter("version", versionSource.version())
            .apply {
                // Country is added only when known and no_ads=1 only when the flag is set, so for
                // example noAds=false with no country gives a URL without either parameter.
                countrySource.countryCode()?.let { addQueryParameter("country", it) }
                if (noAds) {
                    addQueryParameter("no_ads", 1.asString)
                }
            }
            .build()
            .toString()
    }

    /**
     * Read on every call, so each event carries whatever ofw_type the config holds at that moment.
     */
    fun ofwType(): Int = configSource.config.runtime.ofw_type

    companion object {
        private const val OFFERWALL_PLACE_KEY = "placement"
        private const val OFFERWALL_NO_ADS_KEY = "no_ads"
    }
}
