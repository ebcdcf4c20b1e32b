package pellevan.saykit.adsdk

import okio.BufferedSource

/**
 * An open response body; the caller closes it.
 */
class SourceResult(val source: BufferedSource)
