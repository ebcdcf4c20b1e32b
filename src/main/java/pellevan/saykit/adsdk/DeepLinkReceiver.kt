/*
 * Volatile, so a callback set on one thread is seen where deep links are dispatched; null means no
 * callback.
 */
package pellevan.saykit.adsdk

/**
 * Holds the host's deep-link callback.
 */
class DeepLinkReceiver(val dependencies: AppDependencies) {
    @Volatile
    var callback: ((String) -> Unit)? = null
}
