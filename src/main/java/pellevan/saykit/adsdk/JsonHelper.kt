/*
 * put writes a JSON null when value is null, replacing any earlier value under that key.
 */
package pellevan.saykit.adsdk

import com.google.gson.JsonObject

object JsonHelper {
    fun put(json: JsonObject, key: String, value: String?) {
        json.addProperty(key, value)
    }

    /** no_ads is written only when true. */
    fun putNoAds(json: JsonObject, noAds: Boolean) {
        if (noAds) json.addProperty("no_ads", true)
    }
}
