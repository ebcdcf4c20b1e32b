/*
 * Adds the observer to the process-wide lifecycle, which reports app-level rather than
 * per-activity lifecycle events.
 */
package pellevan.saykit.adsdk

import androidx.lifecycle.ProcessLifecycleOwner

class LifecycleObserverRegistrar(
    private val owner: AppLifecycleObserver
) {

    suspend fun run() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(owner)
    }
}
