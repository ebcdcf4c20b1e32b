/*
 * Implemented by EventTracker and FreezeTracker; each supplies the shared logger and a fixed tag.
 */
package pellevan.saykit.adsdk

interface EventOwner {
    fun logger(): LoggerHolder
    fun tag(): String
}
