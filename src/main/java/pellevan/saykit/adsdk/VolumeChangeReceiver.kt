/*
 * Publishes the current music-stream volume to the owner's volume flow whenever a volume-changed
 * broadcast arrives.
 */
package pellevan.saykit.adsdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager

class VolumeChangeReceiver(
    private val owner: VolumeSource
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "android.media.VOLUME_CHANGED_ACTION") return
        // tryEmit is used because onReceive cannot suspend; its result is ignored.
        owner.volume.tryEmit(owner.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
    }
}
