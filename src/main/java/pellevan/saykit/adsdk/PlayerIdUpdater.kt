/*
 * Stores the trimmed player id, or null if it is blank, then refreshes the user id.
 */
package pellevan.saykit.adsdk

import pellevan.saykit.SayKit
import pellevan.shared.util.trimOrNullIfBlank

internal class PlayerIdUpdater(private val playerId: String) {
    fun update() {
        SayKit.playerId.setPlayerId(playerId.trimOrNullIfBlank)
        SayKit.userId.refresh()
    }
}
