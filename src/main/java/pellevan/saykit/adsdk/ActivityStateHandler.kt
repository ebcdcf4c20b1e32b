/*
 * Records which screen is current by setting the activity tracker's screen and sending a matching
 * "activity" event through that tracker's event tracker. With enabled true it always reports the
 * game state; otherwise it maps the current activity status (resumed, paused or none) to a screen
 * state and event value.
 */
package pellevan.saykit.adsdk

class ActivityStateHandler(
    private val owner: ActivityOwner
) {

    suspend operator fun invoke(enabled: Boolean) {
        when (enabled) {
            true -> {
                val tracker = owner.dependencies.activityTracker()
                tracker.screen = GameActivityState(3)
                // value is 0 for game or none, 1 resumed, 2 paused.
                tracker.dependencies.eventTracker().trackEvent("activity", value = 0, value2 = 1, label = "Game")
            }
            false -> {
                var activityState = owner.dependencies.activityStatus().current
                // The status is read once into a local so the smart casts below see one snapshot.
                // Each branch pairs a screen state with its event value and uses the activity's
                // class name as the label.
                when (activityState) {
                    is ResumedActivity -> {
                        val tracker = owner.dependencies.activityTracker()
                        tracker.screen = ResumedActivityState(activityState.className)
                        tracker.dependencies.eventTracker().trackEvent("activity", value = 1, label = activityState.className)
                    }
                    is PausedActivity -> {
                        val tracker = owner.dependencies.activityTracker()
                        tracker.screen = PausedActivityState(activityState.className)
                        tracker.dependencies.eventTracker().trackEvent("activity", value = 2, label = activityState.className)
                    }
                    null -> {
                        val tracker = owner.dependencies.activityTracker()
                        // No current activity also reports "Game". Unlike the enabled branch, it
                        // uses GameActivityState(0) and sends no value2.
                        tracker.screen = GameActivityState(0)
                        tracker.dependencies.eventTracker().trackEvent("activity", value = 0, label = "Game")
                    }
                }
            }
        }
    }
}
