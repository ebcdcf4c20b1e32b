/*
 * Response headers as name-value pairs, plus a body source that may be null.
 */
package pellevan.saykit.adsdk

import okio.BufferedSource

class PostJsonResult(val headers: List<Pair<String, String>>, val source: BufferedSource?)
