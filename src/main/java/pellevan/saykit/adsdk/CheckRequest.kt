/*
 * Carries a RequestDto together with a JSON string; both are stored exactly as given.
 */
package pellevan.saykit.adsdk

internal class CheckRequest(val dto: RequestDto, val json: String)
