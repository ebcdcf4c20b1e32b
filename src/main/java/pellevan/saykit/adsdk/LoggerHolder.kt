/*
 * Debug messages, and errors with a throwable, both go to Logcat under the tag SayKit.
 */
package pellevan.saykit.adsdk

import android.util.Log

class LoggerHolder {
    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun log(message: String, throwable: Throwable) {
        Log.e(TAG, message, throwable)
    }

    private companion object {
        const val TAG = "SayKit"
    }
}
