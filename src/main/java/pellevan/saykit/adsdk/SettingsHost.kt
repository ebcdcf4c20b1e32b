/*
 * Lets an implementer expose the AppDependencies it works with.
 */
package pellevan.saykit.adsdk

interface SettingsHost {
    val dependencies: AppDependencies
}
