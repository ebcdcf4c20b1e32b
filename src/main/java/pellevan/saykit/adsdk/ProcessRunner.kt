/*
 * Suspends on the host's execute call and returns its result unchanged.
 */
package pellevan.saykit.adsdk

class ProcessRunner(
    private val owner: ProcessHost
) {

    suspend fun run(): Any? {
        return owner.execute()
    }
}
