/*
 * Hands the stored deep link to the receiver's optional callback, and logs, tracks and records to
 * Crashlytics any exception thrown by that callback under the given tag.
 */
package pellevan.saykit.adsdk

internal class DeepLinkDispatcher(
    private val receiver: DeepLinkReceiver,
    private val deepLink: String,
    private val tag: String
) {
    fun dispatch() {
        runCatching {
            // A null callback makes this a no-op rather than a failure.
            receiver.callback?.invoke(deepLink)
        }.getOrElse {
            receiver.dependencies.logger().log(tag, it)
            receiver.dependencies.tracker().trackEvent(
                "sk_exception",
                extra = tag,
                extra2 = it.message,
            )
            receiver.dependencies.crashReporter().crashlytics.recordException(it)
        }
    }
}
