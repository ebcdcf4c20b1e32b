/*
 * Handles each collected EventData by running a new EventBusLogger built with the owner.
 */
package pellevan.saykit.adsdk

import kotlinx.coroutines.flow.FlowCollector

class SharedFlowSink(private val owner: FlowOwner) : FlowCollector<EventData> {
    override suspend fun emit(value: EventData) {
        EventBusLogger(owner).run(value)
    }
}
