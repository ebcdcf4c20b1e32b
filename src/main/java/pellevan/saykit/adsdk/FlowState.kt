/*
 * Only Start exists, so FlowController's when over it is exhaustive with a single branch.
 */
package pellevan.saykit.adsdk

enum class FlowState {
    Start,
}
