/*
 * Wraps one JSON string; nothing here parses or checks it.
 */
package pellevan.saykit.adsdk

internal class CheckResult(val json: String)
