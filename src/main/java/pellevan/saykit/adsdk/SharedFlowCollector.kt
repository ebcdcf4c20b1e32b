/*
 * Forwards every event-bus event to a SharedFlowSink for the owner; suspends while collecting.
 */
package pellevan.saykit.adsdk

class SharedFlowCollector(
    private val owner: FlowOwner
) {

    suspend fun run() {
        owner.dependencies.eventBus().events.collect(SharedFlowSink(owner))
    }
}
