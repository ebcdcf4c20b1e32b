/*
 * Exposes AdjustTracker as Analytics.adjust; AppDependencies passes this object to SdkComponents.
 */
package pellevan.saykit.adsdk

object Analytics {
    val adjust = AdjustTracker
}
