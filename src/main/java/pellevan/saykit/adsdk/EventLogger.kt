/*
 * Writes each event as a log line prefixed with the tracker's tag and an event marker.
 */
package pellevan.saykit.adsdk

internal class EventLogger(private val tracker: LoggingTracker) {
    fun log(event: LogEvent) {
        tracker.logger().log("[${tracker.tag()}][event] ${event}")
    }
}
