/*
 * Plain state objects; only OfferwallLoadingState carries data, the url that OfferwallStateSink
 * loads.
 */
package pellevan.saykit.adsdk

class OfferwallLoadingState(val url: String)

class OfferwallErrorState

class CloseEvent
