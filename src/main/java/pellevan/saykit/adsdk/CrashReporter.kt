/*
 * Looks up the Crashlytics instance on each access rather than storing it.
 */
package pellevan.saykit.adsdk

import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashReporter {
    val crashlytics: FirebaseCrashlytics get() = FirebaseCrashlytics.getInstance()
}
