/*
 * write(text) passes its own continuation to the two-argument form, which returns
 * COROUTINE_SUSPENDED or Unit. A null text writes an empty file, and writeText replaces any
 * earlier contents.
 */
package pellevan.saykit.adsdk

import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Writes text to its file on the IO dispatcher, as a hand-written state machine whose state is a
 * CompletionContinuation.
 */
class FileSaver(private val file: File) {
    suspend fun write(text: String) {
        // Uses the caller's own continuation, so when the write finishes without suspending, the
        // result returns directly with no dispatch.
        suspendCoroutineUninterceptedOrReturn<Any?> { write(text, it) }
    }

    /**
     * State 0 starts the write; a CompletionContinuation that comes back with the sign bit set has
     * the write's result stored, and the bit is cleared before going on from state 1.
     */
    @JvmName("writeFrom")
    fun write(text: String?, continuation: Continuation<Any?>): Any? {
        // A continuation of another class, or one without the sign bit set, is wrapped in a new
        // CompletionContinuation that starts at state 0.
        val cont = if (continuation is CompletionContinuation && continuation.state and Int.MIN_VALUE != 0) {
            // Subtracting Int.MIN_VALUE clears the sign bit: a state of 0x80000001 becomes 1, so
            // this call skips state 0.
            continuation.apply { state -= Int.MIN_VALUE }
        } else {
            CompletionContinuation(this, continuation)
        }
        // Records file and owner and moves to state 1 before starting the IO block with cont as
        // its completion. If the block finishes at once, Unit is returned here without reading
        // cont.result.
        if (cont.state == 0) {
            cont.file = file
            cont.owner = this
            cont.state = 1
            val io: suspend () -> Any? = { withContext(Dispatchers.IO) { file.writeText(text.orEmpty()) } }
            if (io.startCoroutineUninterceptedOrReturn(cont) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            return Unit
        }
        (cont.result as Result<*>).getOrThrow()
        return Unit
    }
}
