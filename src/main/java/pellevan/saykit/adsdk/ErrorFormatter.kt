/*
 * Joins the simple class name and the message, e.g. "IOException: timeout"; a null message prints
 * as "null".
 */
package pellevan.saykit.adsdk

object ErrorFormatter {
    fun format(reason: Throwable): String = "${reason.javaClass.simpleName}: ${reason.message}"
}
