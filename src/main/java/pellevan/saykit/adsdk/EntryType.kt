/*
 * Each type keeps its numeric code; only UTF8, with code 1, is defined.
 */
package pellevan.saykit.adsdk

/**
 * The type byte before each entry of a config string list.
 */
enum class EntryType(val code: Int) {
    UTF8(1),
}
