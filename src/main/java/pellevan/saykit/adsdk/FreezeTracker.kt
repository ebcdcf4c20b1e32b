/*
 * Every event is logged and stored, whatever its type. An impression records the current epoch
 * time and schedules the timeout on the main looper. If no close or error arrives within 20
 * seconds, InterstitialTimeoutCallback runs on the main thread, whatever thread called onEvent.
 */
package pellevan.saykit.adsdk

import android.os.Handler
import android.os.Looper
import kotlin.time.Duration

/**
 * Logs each interstitial event and keeps the last one. An impression starts the freeze timer; a
 * close or an error stops it.
 */
class FreezeTracker(val dependencies: AppDependencies) : LoggingTracker {
    @Volatile
    var lastEvent: LogEvent? = null
        private set

    @Volatile
    var startedAt: Duration = Duration.ZERO
        private set

    private val handler = Handler(Looper.getMainLooper())
    private val timeout = Runnable { InterstitialTimeoutCallback(this).invoke() }

    fun onEvent(event: LogEvent) {
        EventLogger(this).log(event)
        lastEvent = event
        when (event) {
            is InterstitialImpression -> {
                startedAt = dependencies.currentDuration.value
                // Removing the earlier post first means only the newest impression's timer can
                // fire.
                handler.removeCallbacks(timeout)
                handler.postDelayed(timeout, TIMEOUT_MILLIS)
            }
            is InterstitialClose, is InterstitialShowError, is InterstitialFailed -> handler.removeCallbacks(timeout)
            else -> Unit
        }
    }

    override fun logger() = dependencies.logger

    override fun tag() = "AdFreezeTracker"

    private companion object {
        const val TIMEOUT_MILLIS = 20_000L
    }
}
