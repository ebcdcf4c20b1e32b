/*
 * Alias only: a LoggingTracker is an EventOwner; FreezeTracker implements it.
 */
package pellevan.saykit.adsdk

typealias LoggingTracker = EventOwner
