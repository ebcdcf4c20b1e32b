/*
 * Holds one ActivityState, null until something sets it; Volatile makes a write from any thread
 * visible to readers.
 */
package pellevan.saykit.adsdk

class ActivityTracker(override val dependencies: AppDependencies) : ActivityOwner {
    @Volatile
    var screen: ActivityState? = null
}
