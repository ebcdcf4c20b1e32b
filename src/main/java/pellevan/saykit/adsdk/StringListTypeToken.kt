package pellevan.saykit.adsdk

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the List<String> argument so Gson can read it at runtime.
 */
class StringListTypeToken : TypeToken<List<String>>()
