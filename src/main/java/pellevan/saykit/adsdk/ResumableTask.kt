/*
 * Wraps a suspending block in a call-driven state machine so that ProcessHost.execute can run it.
 * Between calls, a ContinuationState carries the step and the block's stored result.
 */
package pellevan.saykit.adsdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Runs a suspending block as a hand-written state machine whose state is a ContinuationState.
 */
class ResumableTask(private val block: suspend () -> Any?) : ProcessHost {
    /**
     * Passes the caller's continuation to the state machine, and a COROUTINE_SUSPENDED return
     * suspends this call until the block resumes it.
     */
    override suspend fun execute(): Any? = suspendCoroutineUninterceptedOrReturn { execute(it) }

    /**
     * Label 0 starts the block; a ContinuationState that comes back with the sign bit set has the
     * block's result stored, and the bit is cleared before going on from label 1.
     */
    @JvmName("executeFrom")
    fun execute(continuation: Continuation<Any?>): Any? {
        // The sign-bit test tells a resumption from a fresh call. For example, flags of
        // Int.MIN_VALUE + 1 become 1 after the subtraction.
        val state = if (continuation is ContinuationState && continuation.flags and Int.MIN_VALUE != 0) {
            continuation.apply { flags -= Int.MIN_VALUE }
        } else {
            ContinuationState(this, continuation)
        }
        if (state.flags == 0) {
            state.owner = this
            // Set before the block starts, so that a later resumption skips this branch.
            state.flags = 1
            val result = block.startCoroutineUninterceptedOrReturn(state)
            if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            return result
        }
        // Reached only on resumption, where the stored Result either returns the block's value or
        // rethrows its exception.
        @Suppress("UNCHECKED_CAST")
        return (state.result as Result<Any?>).getOrThrow()
    }
}
