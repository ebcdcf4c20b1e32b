/*
 * The event text is EventData's generated toString, which lists every field.
 */
package pellevan.saykit.adsdk

class EventBusLogger(
    private val owner: EventOwner
) {

    suspend fun run(event: EventData) {
        // Logs "[tag][event] event", for example "[ads][event] click".
        owner.logger().log("[${owner.tag()}][event] ${event}")
    }
}
