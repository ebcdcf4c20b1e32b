// Stand-in for Play Games Services v2's PlayersClient (not served here): the signed-in player.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        if (!PlayGames.online) {
            return Tasks.forException(new java.io.IOException("Network unavailable"));
        }
        return PlayGames.signedIn ? Tasks.forResult(PlayGames.account)
                : Tasks.forException(new IllegalStateException("Not signed in"));
    }
}
