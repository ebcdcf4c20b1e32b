// Stand-in for Firebase Crashlytics (not served here): logs each recorded exception.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() { return INSTANCE; }

    public void recordException(Throwable throwable) { android.util.Log.e("Crashlytics", "recordException", throwable); }
}
