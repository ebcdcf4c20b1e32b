/*
 * Forwards each value of the state source's flow to a StateSink for the owner config.
 */
package pellevan.saykit.adsdk

class StateCollector(
    private val owner: Config
) {

    suspend fun run() {
        owner.dependencies.stateSource().flow.collect(StateSink(owner))
    }
}
