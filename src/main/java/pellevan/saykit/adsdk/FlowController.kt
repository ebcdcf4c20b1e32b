/*
 * Only Start is handled. It loads the ads settings and then reports the SDK versions, each step
 * finishing before the next begins; the when needs no else, because FlowState has one value.
 */
package pellevan.saykit.adsdk

/**
 * Runs the steps of each flow state. The start steps block, so the flow runs off the main thread.
 */
class FlowController(override val dependencies: AppDependencies) : SettingsHost {
    suspend fun process(state: FlowState) {
        when (state) {
            FlowState.Start -> {
                AdsSettingsLoader(this).run()
                SdkVersionReporter(dependencies).reportSdkVersions()
            }
        }
    }
}
