/*
 * ActivityStatus stores one of these on each resume or pause; only the class name is kept.
 */
package pellevan.saykit.adsdk

sealed interface CurrentActivity

data class ResumedActivity(val className: String) : CurrentActivity

data class PausedActivity(val className: String) : CurrentActivity
