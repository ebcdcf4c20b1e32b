/*
 * AppDependencies implements this by returning the client given to init.
 */
package pellevan.saykit.adsdk

import okhttp3.OkHttpClient

interface OkHttpClientHolder {
    fun getOkHttpClient(): OkHttpClient
}
