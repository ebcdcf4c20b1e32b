/*
 * Narrow view that AppDependencies implements in full, so code taking this type sees only these
 * members. Each provider returns the same object as the holder's own field of that name, not a
 * copy.
 */
package pellevan.saykit.adsdk

import kotlin.time.Duration

/**
 * What the purchase check reads from AppDependencies.
 */
interface CheckerDependencies {
    val loggerProvider: LoggerHolder
    val runtimeProvider: EventTracker
    val crashReporterProvider: CrashReporter
    val configProvider: ConfigProvider
    val coroutineContexts: CoroutineContexts
    val appIdProvider: AppIdProvider
    val adIdProvider: AdIdProvider
    val vendorIdProvider: DeviceIdProvider
    val sayKitIdProvider: SayKitConfig
    val experimentDeviceIdProvider: ExperimentDeviceIdProvider
    val currentDuration: CurrentDuration
    val currentDateTime: CurrentDateTime
    val appInfo: AppInfo
}
