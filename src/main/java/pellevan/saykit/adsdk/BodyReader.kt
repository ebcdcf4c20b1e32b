/*
 * Reads everything left in the source, decoded as UTF-8, into one string.
 */
package pellevan.saykit.adsdk

import okio.BufferedSource

object BodyReader {
    fun readBody(source: BufferedSource): String = source.readUtf8()
}
