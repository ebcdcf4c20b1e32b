package pellevan.saykit.adsdk

class ActivityStateHandler(
    private val owner: ActivityOwner
) {

    suspend operator fun invoke(enabled: Boolean) {
        // Enabled always reports the game screen; otherwise the report follows the current
        // activity status.
        when (enabled) {
            true -> {
                val tracker = owner.dependencies.activityTracker()
                tracker.screen = GameActivityState(3)
                // The integer after the three nulls is 0 for game or none, 1 resumed, 2 paused.
                Analytics.track(tracker.dependencies.eventTracker(), "activity", false, null, null, null, 0, 1, 0, 0, "Game", null, null, 3486)
            }
            false -> {
                var activityState = owner.dependencies.activityStatus().current
                // Each branch updates the tracked screen first, then tracks an "activity" event.
                when (activityState) {
                    is ResumedActivity -> {
                        val tracker = owner.dependencies.activityTracker()
                        tracker.screen = ResumedActivityState(activityState.className)
                        Analytics.track(tracker.dependencies.eventTracker(), "activity", false, null, null, null, 1, 0, 0, 0, activityState.className, null, null, 3486)
                    }
                    is PausedActivity -> {
                        val tracker = owner.dependencies.activityTracker()
                        tracker.screen = PausedActivityState(activityState.className)
                        Analytics.track(tracker.dependencies.eventTracker(), "activity", false, null, null, null, 2, 0, 0, 0, activityState.className, null, null, 3486)
                    }
                    // With no current activity the game screen is reported, with state 0.
                    null -> {
                        val tracker = owner.dependencies.activityTracker()
                        tracker.screen = GameActivityState(0)
                        Analytics.track(tracker.dependencies.eventTracker(), "activity", false, null, null, null, 0, 0, 0, 0, "Game", null, null, 3486)
                    }
                }
            }
        }
    }
}
