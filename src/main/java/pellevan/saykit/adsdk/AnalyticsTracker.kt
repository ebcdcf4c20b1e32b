/*
 * Alias only: an AnalyticsTracker is the same EventTracker type, with no behaviour added.
 */
package pellevan.saykit.adsdk

typealias AnalyticsTracker = EventTracker
