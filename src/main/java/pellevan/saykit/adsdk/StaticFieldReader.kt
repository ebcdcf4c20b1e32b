/*
 * Reads a public static field by name through reflection and casts it to String.
 */
package pellevan.saykit.adsdk

object StaticFieldReader {
    fun read(type: Class<*>, name: String): String = type.getField(name).get(null) as String
}
