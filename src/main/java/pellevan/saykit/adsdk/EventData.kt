/*
 * Plain value bundle built by EventTracker.trackEvent; as a data class, two events with equal
 * fields compare equal.
 */
package pellevan.saykit.adsdk

data class EventData(
    val name: String,
    val flag: Boolean,
    val details: String?,
    val extra: String?,
    val extra2: String?,
    val value: Int,
    val value2: Int,
    val value3: Int,
    val value4: Int,
    val label: String?,
    val label2: String?,
    val label3: String?,
)
