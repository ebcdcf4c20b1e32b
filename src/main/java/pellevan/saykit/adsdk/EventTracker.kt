/*
 * trackEvent returns at once, because tryEmit never suspends; when the bus buffer is full of
 * events waiting for a collector, the new event is not delivered. track maps isComplete to value,
 * messageCode to extra and messageText to extra2. The companion's logEvent reaches the tracker
 * through SayKit, so it needs init.
 */
package pellevan.saykit.adsdk

import android.os.Bundle
import pellevan.saykit.SayKit

/**
 * Puts each tracked event on the event bus, where SharedFlowCollector hands it to the log.
 */
class EventTracker(override val dependencies: AppDependencies) : FlowOwner {
    fun trackEvent(
        name: String,
        flag: Boolean = false,
        details: String? = null,
        extra: String? = null,
        extra2: String? = null,
        value: Int = 0,
        value2: Int = 0,
        value3: Int = 0,
        value4: Int = 0,
        label: String? = null,
        label2: String? = null,
        label3: String? = null,
    ) {
        dependencies.eventBus().events.tryEmit(
            EventData(name, flag, details, extra, extra2, value, value2, value3, value4, label, label2, label3)
        )
    }

    fun track(type: String, isComplete: Int = 0, messageCode: String? = null, messageText: String? = null) {
        trackEvent(type, value = isComplete, extra = messageCode, extra2 = messageText)
    }

    override fun logger() = dependencies.logger

    override fun tag() = "tracker"

    companion object {
        fun logEvent(name: String, value: Float, params: Bundle) {
            // Keys are sorted, so the same bundle always gives the same text: {b=2, a=1} gives
            // "a=1, b=2". A value that is not a string appears as null.
            val extra = params.keySet().sorted().joinToString { "$it=${params.getString(it)}" }
            SayKit.dependencies.tracker.trackEvent(name, label = value.toString(), extra = extra)
        }
    }
}
