package pellevan.saykit.adsdk

import kotlinx.coroutines.flow.FlowCollector

internal class FilteringCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Only false values are passed on. A non-Boolean value throws ClassCastException.
        val collect = !(value as Boolean)
        if (!collect) return

        collector.emit(value)
    }
}
