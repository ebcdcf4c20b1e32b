/*
 * Registered by SayKit.init as application lifecycle callbacks. It records which activity class
 * was last resumed or paused and exposes the resumed activity as a flow. The data URI of a resumed
 * activity's intent is cleared before it is dispatched, so a later resume of that same intent does
 * not send the link again.
 */
package pellevan.saykit.adsdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Follows the resumed and paused activity, and hands an intent's data URI to the deep-link callback
 * once.
 */
class ActivityStatus(private val dependencies: AppDependencies) : Application.ActivityLifecycleCallbacks {
    @Volatile
    var current: CurrentActivity? = null
        private set

    /** The resumed activity, or null. */
    val activityFlow = MutableStateFlow<Activity?>(null)

    override fun onActivityResumed(activity: Activity) {
        current = ResumedActivity(activity.javaClass.name)
        activityFlow.value = activity
        // An activity with no intent or no data URI stops here, after current and the flow have
        // been updated.
        val deepLink = activity.intent?.data ?: return
        activity.intent.data = null
        DeepLinkDispatcher(dependencies.deepLinkReceiver, deepLink.toString(), "DeepLinkReceiver").dispatch()
    }

    override fun onActivityPaused(activity: Activity) {
        current = PausedActivity(activity.javaClass.name)
        // Cleared on pause, so the flow holds no paused activity; the next activity's resume sets
        // it again.
        activityFlow.value = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
