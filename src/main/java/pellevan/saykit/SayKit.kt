/*
 * Entry object for the host: init builds the single AppDependencies and starts the background
 * work, and each later call reaches its parts through that holder. Everything is launched on one
 * scope, whose SupervisorJob keeps one failing coroutine from cancelling the rest and whose
 * handler logs what escapes. Most setters launch and return at once, so their effects land later.
 * Calls that read dependencies need init to have run first.
 */
package pellevan.saykit

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import pellevan.saykit.adsdk.ActivityStateHandler
import pellevan.saykit.adsdk.AppDependencies
import pellevan.saykit.adsdk.ExperimentDeviceIdProvider
import pellevan.saykit.adsdk.FlowController
import pellevan.saykit.adsdk.LifecycleObserverRegistrar
import pellevan.saykit.adsdk.PlayerIdUpdater
import pellevan.saykit.adsdk.PurchaseChecker
import pellevan.saykit.adsdk.SetExperimentDeviceId
import pellevan.saykit.adsdk.SharedFlowCollector
import pellevan.saykit.adsdk.StartFlowRunner
import pellevan.saykit.adsdk.StateCollector
import pellevan.saykit.adsdk.StateCombiner
import pellevan.saykit.feature.support_page.SupportPageActivity

/**
 * The SDK's start and the functions its host calls.
 */
object SayKit {
    /**
     * Set only by init. A second init replaces it, while coroutines from the first call keep the
     * instance they captured.
     */
    lateinit var dependencies: AppDependencies
        private set

    val playerId = PlayerId()
    val userId = UserId()
    val experimentDeviceId = ExperimentDeviceIdProvider()

    /**
     * A launch that names no dispatcher runs on Default. The handler's log call reads
     * dependencies, so it relies on init having set it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, t ->
        dependencies.logger.log("[SayKit]", t)
    })

    /**
     * Builds the one AppDependencies and sets its parts going. The client carries every request.
     */
    @JvmStatic
    @JvmOverloads
    fun init(activity: Activity, appId: String, okHttpClient: OkHttpClient = OkHttpClient()) {
        val dependencies = AppDependencies(activity.applicationContext, appId, okHttpClient)
        this.dependencies = dependencies
        // Must come after the assignment above, because refresh reads vendorIdProvider through
        // dependencies.
        userId.refresh()
        // UNDISPATCHED starts the collector on the calling thread and runs it until its first
        // suspension, instead of queuing it on Default.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { SharedFlowCollector(dependencies.tracker).run() }
        activity.application.registerActivityLifecycleCallbacks(dependencies.activityStatus())
        scope.launch(dependencies.coroutineContexts.main()) {
            LifecycleObserverRegistrar(dependencies.stateSource()).run()
        }
        scope.launch { StateCollector(dependencies.config).run() }
        dependencies.volumeSource.register()
        scope.launch { StateCombiner(dependencies.visibilityController).run() }
        // Until this IO load finishes, adIdProvider.value stays null, so any reader that runs
        // earlier sees null.
        scope.launch(dependencies.coroutineContexts.ioDispatcher()) {
            dependencies.adIdProvider.value = dependencies.advertisingClient.load()
        }
        scope.launch(dependencies.coroutineContexts.ioDispatcher()) {
            StartFlowRunner(FlowController(dependencies)).start()
        }
    }

    @JvmStatic
    fun setPlayerId(id: String) = PlayerIdUpdater(id).update()

    /**
     * Returns before the id is applied; two quick calls may apply in either order.
     */
    @JvmStatic
    fun setExperimentDeviceId(id: String) {
        scope.launch { SetExperimentDeviceId(id)() }
    }

    /**
     * Runs the check in the background and returns at once; json and callback are passed on
     * unchanged, nulls included.
     */
    @JvmStatic
    fun checkPurchase(json: String?, callback: SayKitInAppProductCallback?) {
        scope.launch { PurchaseChecker(dependencies).check(json, callback) }
    }

    @JvmStatic
    fun setGameActivityState(enabled: Boolean) {
        scope.launch { ActivityStateHandler(dependencies.activityTracker())(enabled) }
    }

    @JvmStatic
    fun setDeepLinkCallback(callback: ((String) -> Unit)?) {
        dependencies.deepLinkReceiver.callback = callback
    }

    @JvmStatic
    fun openOfferwall(placement: String?, noAds: Boolean) = dependencies.offerwallManager.open(placement, noAds)

    @JvmStatic
    fun openSupportPage(url: String) {
        // This is the application context from init, which has no task, so FLAG_ACTIVITY_NEW_TASK
        // is required to start an activity from it.
        val context = dependencies.context
        context.startActivity(
            Intent(context, SupportPageActivity::class.java)
                .putExtra(SupportPageActivity.URL_KEY, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    @JvmStatic
    fun setVisibleViewEnabled(enabled: Boolean) {
        dependencies.visibilityController.enabledState.value = enabled
    }

    /**
     * Volatile, so a write on one thread is seen by the others; setting it does not refresh
     * UserId.
     */
    class PlayerId {
        @Volatile
        var value: String? = null
            private set

        fun setPlayerId(id: String?) {
            value = id
        }
    }

    /**
     * The player id when one is set, else the device id.
     */
    class UserId {
        @Volatile
        var value: String? = null
            private set

        /**
         * Recomputed only when refresh runs: with playerId "p1" the value becomes "p1", and with
         * playerId null it becomes the stored device UUID.
         */
        fun refresh() {
            value = playerId.value ?: dependencies.vendorIdProvider.vendorId
        }
    }
}
