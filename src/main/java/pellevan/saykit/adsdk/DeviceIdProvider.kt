/*
 * The id is read once, when the holder is built. A stored id is reused; otherwise a new random
 * UUID is saved with apply, which writes in the background, so the value is ready at once.
 * vendorId returns the same string.
 */
package pellevan.saykit.adsdk

import android.content.Context
import java.util.UUID

/**
 * One UUID per install, kept in SharedPreferences.
 */
class DeviceIdProvider(context: Context) {
    val value: String = context.getSharedPreferences("saykit", Context.MODE_PRIVATE).let { prefs ->
        prefs.getString(KEY, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY, it).apply() }
    }

    val vendorId get() = value

    private companion object {
        const val KEY = "vendor_id"
    }
}
