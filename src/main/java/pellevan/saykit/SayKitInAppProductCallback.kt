/*
 * A single-method fun interface, so a Kotlin or Java lambda can implement it.
 */
package pellevan.saykit

/**
 * Receives the purchase check's answer: the server's raw JSON on success, an empty string otherwise.
 */
fun interface SayKitInAppProductCallback {
    fun invoke(json: String)
}
