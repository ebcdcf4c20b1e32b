/*
 * Holds a value and reports whether that value is non-null.
 */
package pellevan.saykit.adsdk

internal class NullCheckCoroutine(val value: Any?) {
    fun invokeSuspend(): Boolean = value != null
}
