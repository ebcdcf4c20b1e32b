/*
 * Starts false and turns true on the first onStart. A state flow keeps only the latest value, so a
 * collector sees the current foreground state and can miss quick back-and-forth changes.
 */
package pellevan.saykit.adsdk

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Follows whether the app is in the foreground.
 */
class AppLifecycleObserver : DefaultLifecycleObserver {
    val flow = MutableStateFlow(false)

    override fun onStart(owner: LifecycleOwner) {
        flow.value = true
    }

    override fun onStop(owner: LifecycleOwner) {
        flow.value = false
    }
}
