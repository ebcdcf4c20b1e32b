/*
 * An EventOwner that also exposes the holder; EventTracker takes this form.
 */
package pellevan.saykit.adsdk

interface FlowOwner : EventOwner {
    val dependencies: AppDependencies
}
