/*
 * Carries the state of a suspended retry call. When resumed, it stores the result, flags state as
 * resumed and re-enters owner.retry with itself, so the retry logic continues from where it
 * paused.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.adsdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class RetryContinuation(
    @JvmField val owner: RetryOwner,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField
    var state = 0

    @JvmField
    var source: RetryOwner? = null

    @JvmField
    var result: Any? = null

    public final override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the continuation as resumed
        state = state or Int.MIN_VALUE
        return owner.retry(this)
    }
}
