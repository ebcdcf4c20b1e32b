@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.adsdk

import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds a suspended write's locals; resuming calls receiver.write again with this continuation.
 */
internal class CompletionContinuation(
    @JvmField val receiver: FileSaver,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField
    var state = 0

    @JvmField
    var result: Any? = null

    @JvmField
    var file: File? = null

    @JvmField
    var owner: FileSaver? = null

    public final override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the continuation as resumed
        state = state or Int.MIN_VALUE
        // The null argument is ignored on resume; the write continues from the stored state.
        return receiver.write(null, this)
    }
}
