/*
 * Signs the player in to Play Games and reports the outcome as a JSON string. init must run first:
 * it initializes the SDK and stores the activity that auth and the player lookup use. auth first
 * checks for an existing sign-in and only if that fails asks for an interactive sign-in. Either
 * way, a success goes on to load the current player before replying.
 */
package com.calnotra.googlelibrary;

import android.app.Activity;

import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlayServiceManager {

    private String _TAG = "Unity";
    private Activity _context;

    public void init(Activity context) {
        android.util.Log.d(_TAG, "PlayServiceManager init service");
        _context = context;
        PlayGamesSdk.initialize(context);
    }

    public void auth(final StringCallbackInterface sci) {
        android.util.Log.d(_TAG, "PlayServiceManager auth");

        GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(_context);
        gamesSignInClient.isAuthenticated().addOnCompleteListener(isAuthenticatedTask -> {
            // A failed check counts as not authenticated, so it falls through to the interactive
            // sign-in.
            boolean isAuthenticated = (isAuthenticatedTask.isSuccessful() &&
                    isAuthenticatedTask.getResult().isAuthenticated());
            android.util.Log.d(_TAG, "isAuthenticated: " + isAuthenticated);
            if (isAuthenticated) {
                _onSignSuccessful(sci);
            } else {
                // Not authenticated yet: ask the player to sign in
                gamesSignInClient.signIn().addOnCompleteListener(signInTask -> {
                    // A failed task and a completed but unauthenticated sign-in both give the
                    // error reply.
                    boolean signedIn = signInTask.isSuccessful() && signInTask.getResult().isAuthenticated();
                    android.util.Log.d(_TAG, "signedL " + signedIn);
                    if (signedIn) {
                        _onSignSuccessful(sci);
                    } else {
                        _onSignFailed(sci);
                    }
                });
            }
        });
    }

    private void _onSignSuccessful(final StringCallbackInterface sci) {
        final Map<String, String> map = new HashMap<>();
        // The success reply holds result "ok" plus playerId and playerName; a player that can't
        // be loaded gives the failure reply.
        PlayGames.getPlayersClient(_context).getCurrentPlayer().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                _onSignFailed(sci);
                return;
            }
            String playerId = task.getResult().getPlayerId();
            String playerName = task.getResult().getDisplayName();
            map.put("playerId", playerId);
            map.put("playerName", playerName);
            map.put("result", "ok");
            JSONObject jsonObject = new JSONObject(map);
            sci.onCallback(jsonObject.toString());
        });
    }

    /**
     * The reply carries only "result": "error", with no detail of which step failed.
     */
    private void _onSignFailed(final StringCallbackInterface sci) {
        final Map<String, String> map = new HashMap<>();
        map.put("result", "error");
        JSONObject jsonObject = new JSONObject(map);
        sci.onCallback(jsonObject.toString());
    }
}
