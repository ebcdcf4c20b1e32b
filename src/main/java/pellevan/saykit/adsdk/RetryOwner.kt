/*
 * Retries a suspending block with a fixed delay using a call-driven state machine. Its
 * RetryContinuation packs the attempt index and the step into one int.
 */
package pellevan.saykit.adsdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.delay

/**
 * Runs a suspending block up to attempts times, waiting delayMillis after each failure; the last
 * failure is thrown.
 */
class RetryOwner(
    private val attempts: Int,
    private val delayMillis: Long,
    private val block: suspend () -> Any?,
) {
    /**
     * Kept as a lambda so it can be started on the same continuation as the block.
     */
    private val pause: suspend () -> Any? = { delay(delayMillis) }

    suspend fun retry(): Any? = suspendCoroutineUninterceptedOrReturn { retry(it) }

    /**
     * The state holds the attempt times four plus the step: 0 runs the block, 1 has its result
     * stored, 2 has waited. A resumed RetryContinuation has the sign bit set, which is cleared first.
     */
    @JvmName("retryFrom")
    fun retry(continuation: Continuation<Any?>): Any? {
        val cont = if (continuation is RetryContinuation && continuation.state and Int.MIN_VALUE != 0) {
            continuation.apply { state -= Int.MIN_VALUE }
        } else {
            // A fresh call wraps the caller's continuation in a new RetryContinuation, so every
            // retry() call starts at attempt zero.
            RetryContinuation(this, continuation).apply { source = this@RetryOwner }
        }
        while (true) {
            // Step 2 drops back to step 0 of the attempt already packed in. For example, state 6
            // becomes 4, which runs the second attempt.
            when (cont.state % 4) {
                0 -> {
                    cont.state += 1
                    // runCatching also catches a synchronous throw, which is stored like any
                    // failed result.
                    val result = runCatching { block.startCoroutineUninterceptedOrReturn(cont) }
                    if (result.getOrNull() === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    cont.result = result
                }
                1 -> {
                    @Suppress("UNCHECKED_CAST")
                    val result = cont.result as Result<Any?>
                    // Worked with attempts = 3: three failures leave state at 1, 5 and 9, giving
                    // attempts 1, 2 and 3, and the third failure is thrown. An attempts value of 0
                    // or 1 still runs the block once.
                    val attempt = cont.state / 4 + 1
                    if (result.isSuccess || attempt >= attempts) return result.getOrThrow()
                    // Moves to step 2 of the next attempt before pausing, so a delay that resumes
                    // later lands in the else branch.
                    cont.state = attempt * 4 + 2
                    if (pause.startCoroutineUninterceptedOrReturn(cont) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                else -> cont.state -= 2
            }
        }
    }
}
