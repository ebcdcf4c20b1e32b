/*
 * Extends the library-internal ContinuationImpl, hence the suppressed visibility errors, so
 * ResumableTask.execute can suspend. On resume it stores the Result, sets the sign bit of flags
 * and calls execute again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.adsdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ContinuationState(
    val receiver: ResumableTask,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var owner: ResumableTask? = null
    var result: Any? = null
    var flags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        flags = flags or Integer.MIN_VALUE
        return receiver.execute(this)
    }
}
