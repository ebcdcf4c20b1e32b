/*
 * Formats the current time on each read, in the default time zone with a numeric offset; the
 * result is never null.
 */
package pellevan.saykit.adsdk

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CurrentDateTime {
    val valueWithTimezone: String?
        get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(Date())
}
