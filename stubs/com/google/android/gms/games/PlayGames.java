// Stand-in for Play Games Services v2's PlayGames (not served here): the device's one Play Games account and its sign-in.
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
    static volatile Player account;
    static volatile boolean signedIn;
    static volatile boolean online = true;

    /** Stand-in only: the player whose Google account is on the device (null: none); not signed in yet. */
    public static void setAccount(Player player) {
        account = player;
        signedIn = false;
    }

    /** Stand-in only: without a network the current player can't be loaded. */
    public static void setOnline(boolean value) {
        online = value;
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }
}
