/*
 * Copies each collected Boolean into the owner's foreground value.
 */
package pellevan.saykit.adsdk

import kotlinx.coroutines.flow.FlowCollector

class StateSink(private val owner: Config) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        owner.foreground.value = value
    }
}
