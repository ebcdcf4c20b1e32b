/*
 * No replay; 64 buffered slots let tryEmit succeed while collectors lag behind.
 */
package pellevan.saykit.adsdk

import kotlinx.coroutines.flow.MutableSharedFlow

class EventBus {
    val events = MutableSharedFlow<EventData>(extraBufferCapacity = 64)
}
