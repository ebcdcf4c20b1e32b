/*
 * Tests PlayServiceManager.auth against PlayGames, whose account and online state are set through
 * static setters. Each reply is a JSON string with a result field. The main looper is idled after
 * every call so the reply arrives before the next step.
 */
package com.calnotra.googlelibrary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayServiceManagerTest {
    @Test
    public void signsInOnlyWithAnAccountAndThenStaysSignedIn() throws Exception {
        List<String> replies = new ArrayList<>();
        PlayServiceManager games = new PlayServiceManager();
        games.init(Robolectric.buildActivity(Activity.class).setup().get());

        PlayGames.setAccount(null);
        games.auth(replies::add);
        shadowOf(getMainLooper()).idle();
        PlayGames.setAccount(new Player("p1", "Ann"));
        games.auth(replies::add);
        shadowOf(getMainLooper()).idle();
        // A third call while signed in must give exactly the same string as the sign-in, so the
        // signed-in reply is built the same way every time.
        games.auth(replies::add);
        shadowOf(getMainLooper()).idle();

        assertEquals("error", new JSONObject(replies.get(0)).getString("result"));
        JSONObject signedIn = new JSONObject(replies.get(1));
        assertEquals("ok", signedIn.getString("result"));
        assertEquals("p1", signedIn.getString("playerId"));
        assertEquals("Ann", signedIn.getString("playerName"));
        assertEquals(replies.get(1), replies.get(2));
    }

    @Test
    public void repliesWithAnErrorWhenThePlayerCannotBeLoaded() throws Exception {
        List<String> replies = new ArrayList<>();
        PlayServiceManager games = new PlayServiceManager();
        games.init(Robolectric.buildActivity(Activity.class).setup().get());
        PlayGames.setAccount(new Player("p1", "Ann"));
        // Going offline makes the player load fail, and finally restores the static online state
        // so it cannot carry over into other tests in the same process.
        PlayGames.setOnline(false);
        try {
            games.auth(replies::add);
            shadowOf(getMainLooper()).idle();
        } finally {
            PlayGames.setOnline(true);
        }

        // Exactly one reply shows that a failed load answers once and not twice.
        assertEquals(1, replies.size());
        assertEquals("error", new JSONObject(replies.get(0)).getString("result"));
    }
}
