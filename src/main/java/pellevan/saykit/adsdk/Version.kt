/*
 * Pairs a version name with its numeric code as a value type.
 */
package pellevan.saykit.adsdk

data class Version(val name: String, val code: Int)
