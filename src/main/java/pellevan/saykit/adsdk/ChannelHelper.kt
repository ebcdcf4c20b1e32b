/*
 * Wraps trySend so non-suspending code can send; the Boolean reports whether the channel took the
 * element.
 */
package pellevan.saykit.adsdk

import kotlinx.coroutines.channels.Channel

object ChannelHelper {
    /** Sends without suspending; an element the channel cannot take is dropped. */
    fun <E> offer(channel: Channel<E>, element: E): Boolean = channel.trySend(element).isSuccess
}
