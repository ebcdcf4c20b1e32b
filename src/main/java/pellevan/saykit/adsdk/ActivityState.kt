/*
 * Sealed, so a when over ActivityState can cover the three cases without an else branch; state is
 * a raw Int.
 */
package pellevan.saykit.adsdk

sealed interface ActivityState

data class GameActivityState(val state: Int) : ActivityState

data class ResumedActivityState(val className: String) : ActivityState

data class PausedActivityState(val className: String) : ActivityState
