/*
 * Passes only false values to the wrapped collector; every value must be a Boolean.
 */
package pellevan.saykit.adsdk

import kotlinx.coroutines.flow.FlowCollector

internal class FilteringCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value as Boolean) return

        collector.emit(value)
    }
}
