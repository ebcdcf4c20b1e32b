/*
 * Read once, when AppDependencies is built. A missing versionName becomes an empty string, and
 * version() returns only the name.
 */
package pellevan.saykit.adsdk

import android.content.Context

/**
 * The host app's version, read from its package.
 */
class AppInfo(context: Context) {
    val version: Version = context.packageManager.getPackageInfo(context.packageName, 0).let {
        @Suppress("DEPRECATION")
        Version(it.versionName ?: "", it.versionCode)
    }

    fun version(): String = version.name
}
