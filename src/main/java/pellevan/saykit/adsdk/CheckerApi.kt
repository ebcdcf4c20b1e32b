/*
 * Default getters run on every access: networkClient needs init to have run, and gson is a new
 * instance each time.
 */
package pellevan.saykit.adsdk

import com.google.gson.Gson
import pellevan.saykit.SayKit

/**
 * The verification server as the purchase check reaches it: the running NetworkClient and Gson.
 */
internal interface CheckerApi {
    val networkClient: NetworkClient get() = SayKit.dependencies.networkClient
    val gson: Gson get() = Gson()
}
