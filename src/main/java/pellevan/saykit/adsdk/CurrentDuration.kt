/*
 * Read from the wall clock on each access, so the value jumps when the device clock is changed.
 */
package pellevan.saykit.adsdk

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * The time since the epoch.
 */
class CurrentDuration {
    val value: Duration get() = System.currentTimeMillis().milliseconds
}
