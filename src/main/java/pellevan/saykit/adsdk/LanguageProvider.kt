/*
 * Reads the default locale's language on each access and wraps it in a new Language.
 */
package pellevan.saykit.adsdk

import java.util.Locale

class LanguageProvider {
    val language get() = Language(Locale.getDefault().language)

    class Language(val code: String)
}
