/*
 * Declares the event tracker and the SDK components that a tracking consumer reads.
 */
package pellevan.saykit.adsdk

interface TrackerDependencies {
    val tracker: EventTracker
    val sdkComponents: SdkComponents
}
