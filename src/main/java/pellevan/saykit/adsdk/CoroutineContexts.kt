/*
 * Hands out the standard Main and IO dispatchers; init launches through these rather than naming
 * Dispatchers itself.
 */
package pellevan.saykit.adsdk

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class CoroutineContexts {
    fun main(): CoroutineDispatcher = Dispatchers.Main

    fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
