/*
 * One suspending execute call whose result type is left open as Any?.
 */
package pellevan.saykit.adsdk

interface ProcessHost {
    suspend fun execute(): Any?
}
