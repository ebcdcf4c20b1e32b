/*
 * Registers a broadcast receiver for volume changes and exposes volume as a shared flow that
 * replays its latest value to each new collector. Nothing is received until register is called.
 */
package pellevan.saykit.adsdk

import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Emits the music stream's volume on each volume change once registered.
 */
class VolumeSource(private val context: Context) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val volume = MutableSharedFlow<Int>(replay = 1)

    fun register() {
        val filter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")
        val receiver = VolumeChangeReceiver(this)
        // From API 33, registerReceiver takes an export flag, so newer devices use that overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }
}
