/*
 * Built in one pass by its property initializers, in declaration order, so a part that reads
 * another part in its own constructor sees null for any part declared after it. Each part is given
 * this holder and reaches the others through it. The interfaces it implements let callers take it
 * under a narrower type, such as CheckerDependencies for the purchase check. Several names return
 * the same object: tracker, eventTracker and runtimeProvider are one EventTracker, and
 * activityStatus and activityProvider are one ActivityStatus.
 */
package pellevan.saykit.adsdk

import android.content.Context
import okhttp3.OkHttpClient
import pellevan.shared.platform.AdvertisingClient
import pellevan.shared.platform.GmsAdvertisingClient
import pellevan.saykit.SayKit

/**
 * Holds one instance of each SayKit part, built once by SayKit.init, and hands it out under every
 * name its callers use.
 */
class AppDependencies(
    override val context: Context,
    appId: String,
    private val okHttpClient: OkHttpClient,
) : OkHttpClientHolder, CheckerDependencies, TrackerDependencies, AdvertisingClient.Dependencies {
    val logger = LoggerHolder()
    override val tracker = EventTracker(this)
    private val crashReporter = CrashReporter()
    private val eventBus = EventBus()
    val config = Config(this)
    private val activityTracker = ActivityTracker(this)
    private val activityStatus = ActivityStatus(this)
    private val appLifecycleObserver = AppLifecycleObserver()
    override val appInfo = AppInfo(context)
    override val coroutineContexts = CoroutineContexts()
    override val currentDuration = CurrentDuration()
    override val currentDateTime = CurrentDateTime()
    override val appIdProvider = AppIdProvider(appId)
    override val adIdProvider = AdIdProvider()
    override val vendorIdProvider = DeviceIdProvider(context)
    override val sayKitIdProvider = SayKitConfig()
    /**
     * A getter, not a stored field: it reads SayKit.experimentDeviceId on every access.
     */
    override val experimentDeviceIdProvider get() = SayKit.experimentDeviceId
    override val sdkComponents = SdkComponents(Analytics)
    val deepLinkReceiver = DeepLinkReceiver(this)
    val freezeTracker = FreezeTracker(this)
    val volumeSource = VolumeSource(context)
    val visibilityController = VisibilityController(this)
    val offerwallManager = OfferwallManager(context)
    val languageProvider = LanguageProvider()
    val countryProvider = CountryProvider()
    internal val networkClient = NetworkClient(this)
    internal val advertisingClient: AdvertisingClient = GmsAdvertisingClient(this)

    override val loggerProvider get() = logger
    override val runtimeProvider get() = tracker
    override val crashReporterProvider get() = crashReporter
    /**
     * Returns the RemoteConfigManager object itself, not an instance owned by this holder.
     */
    override val configProvider get() = RemoteConfigManager

    override fun getOkHttpClient(): OkHttpClient = okHttpClient

    fun logger() = logger
    fun tracker() = tracker
    fun eventTracker() = tracker
    fun crashReporter() = crashReporter
    fun remoteConfig() = RemoteConfigManager
    fun activityStatus() = activityStatus
    fun activityProvider() = activityStatus
    fun adsConfig(): AdsConfig = config
    fun activityTracker() = activityTracker
    fun stateSource() = appLifecycleObserver
    fun eventBus() = eventBus
    fun sdkConfig() = appIdProvider
    /**
     * Builds a new Version on each call from SayKitConfig's constants.
     */
    fun nativeVersion() = Version(SayKitConfig.VERSION_NAME, SayKitConfig.VERSION_CODE)
}
