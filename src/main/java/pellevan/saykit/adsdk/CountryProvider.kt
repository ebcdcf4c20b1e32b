/*
 * Country of the default locale at call time; an empty country code becomes null.
 */
package pellevan.saykit.adsdk

import java.util.Locale

class CountryProvider {
    fun countryCode(): String? = Locale.getDefault().country.ifEmpty { null }
}
