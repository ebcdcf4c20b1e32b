/*
 * Immutable value pairing an optional name and a number with a duration.
 */
package pellevan.saykit.adsdk

import kotlin.time.Duration

data class LevelsChunkData(
    val name: String?,
    val number: Int,
    val duration: Duration,
)
