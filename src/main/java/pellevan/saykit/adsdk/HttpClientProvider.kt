/*
 * Adds nothing to OkHttpClientHolder; an implementer supplies only getOkHttpClient.
 */
package pellevan.saykit.adsdk

interface HttpClientProvider : OkHttpClientHolder
