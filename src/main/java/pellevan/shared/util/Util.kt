/*
 * Holds small shared helpers: a cancellation check, string views of Int and Long, an empty-string
 * constant, and a trim that turns " a " into "a" and a blank string into null.
 */
package pellevan.shared.util

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/** Throws CancellationException when the calling coroutine has been cancelled. */
suspend fun checkIsActive() = currentCoroutineContext().ensureActive()

val Int.asString: String get() = toString()

val Long.asString: String get() = toString()

const val emptyString = ""

/** null for a blank string, else the string trimmed. */
val String.trimOrNullIfBlank: String? get() = if (isBlank()) null else trim()
