/*
 * Shared shape for classes built around the one AppDependencies; ActivityTracker implements it.
 */
package pellevan.saykit.adsdk

interface ActivityOwner {
    val dependencies: AppDependencies
}
