/*
 * Holds the appId given to init; value and appId return the same string.
 */
package pellevan.saykit.adsdk

class AppIdProvider(val value: String) {
    val appId get() = value
}
