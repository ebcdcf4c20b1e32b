// Stand-in for Play Games Services v2's Player (not served here): a player's id and display name.
package com.google.android.gms.games;

public class Player {
    private final String playerId;
    private final String displayName;

    /** Stand-in only: the account's player, for PlayGames.setAccount. */
    public Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
