/*
 * Robolectric tests that drive SayKit through activity and process lifecycle changes and check
 * what it reports: the activity state given to the activity tracker, deep-link delivery to the
 * game's callback, the foreground flag in the config, music-volume broadcasts and the placeholder
 * view. Each test starts SayKit through TestHost.init against a local server. It then reads
 * results from the dependencies SayKit exposes or from the event lines TestHost collects from the
 * log. Waiting goes through TestHost.await, which idles the main looper between checks, so work
 * posted there gets to run.
 */
package pellevan.saykit

import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import pellevan.saykit.adsdk.ActivityState
import pellevan.saykit.adsdk.GameActivityState
import pellevan.saykit.adsdk.PausedActivityState
import pellevan.saykit.adsdk.ResumedActivityState
import pellevan.saykit.adsdk.VolumeChangeReceiver

@RunWith(RobolectricTestRunner::class)
class AppStateTest {
    /**
     * Every request, whatever its path, is answered with an empty JSON object.
     */
    private val server = TestHost.server { MockResponse().setBody("{}") }

    /**
     * Each test builds its own server, so it is shut down after each one.
     */
    @After
    fun stop() = server.shutdown()

    @Test
    fun gameActivityStateFollowsTheActivity() {
        TestHost.init(server)
        val tracker = SayKit.dependencies.activityTracker()
        // Clears the tracker's screen first, so the await ends only on a state reported after this
        // setGameActivityState call and not on a leftover one.
        fun state(enabled: Boolean): ActivityState? {
            tracker.screen = null
            SayKit.setGameActivityState(enabled)
            TestHost.await { tracker.screen != null }
            return tracker.screen
        }
        // With the game state off and only TestHost.init's activity set up, the first report is
        // expected to be GameActivityState(0), not a resumed state.
        assertEquals(GameActivityState(0), state(false))
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        val name = Activity::class.java.name
        // Once a new activity is resumed, the report names its class instead of the game.
        assertEquals(ResumedActivityState(name), state(false))
        activity.pause()
        // After pause, the same class is reported as paused.
        assertEquals(PausedActivityState(name), state(false))
        // Turning the game state on gives GameActivityState(3) even though the activity is still
        // paused.
        assertEquals(GameActivityState(3), state(true))
        // The game state's activity event may be logged later, so it is awaited. The activity's
        // own event, labelled with its class name, is then only checked.
        TestHost.await { TestHost.events().any { "name=activity" in it && "value=0, value2=1," in it && "label=Game," in it } }
        assertTrue(TestHost.events().any { "name=activity" in it && "value=2, value2=0," in it && "label=$name," in it })
    }

    @Test
    fun deepLinkReachesTheCallbackOnceAndItsFailureIsReported() {
        TestHost.init(server)
        // Builds an ACTION_VIEW activity with the link as its data and takes it through setup to
        // resumed.
        fun open(link: String) =
            Robolectric.buildActivity(Activity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        val links = mutableListOf<String>()
        SayKit.setDeepLinkCallback { links += it }
        // Pausing and resuming the same activity must not deliver its link a second time: the list
        // still holds one entry.
        open("game://promo").pause().resume()
        assertEquals(listOf("game://promo"), links)
        // A throwing callback is expected to be caught and reported as sk_exception from
        // DeepLinkReceiver, with the exception message as extra2.
        SayKit.setDeepLinkCallback { throw IllegalStateException("boom") }
        open("game://bad")
        TestHost.await { TestHost.events().any { "name=sk_exception" in it && "extra=DeepLinkReceiver, extra2=boom," in it } }
        // Exactly two log lines are expected to carry the thrown exception.
        assertEquals(2, ShadowLog.getLogs().count { it.throwable?.message == "boom" })
        // With the callback cleared, a new link reaches nothing and links keeps only the first.
        SayKit.setDeepLinkCallback(null)
        open("game://none")
        assertEquals(listOf("game://promo"), links)
    }

    @Test
    fun foregroundStateReachesConfig() {
        TestHost.init(server)
        // The process owner's lifecycle is cast to LifecycleRegistry so the test can set its state
        // directly. STARTED should turn config.foreground true, and CREATED should turn it back to
        // false.
        val registry = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val foreground = SayKit.dependencies.config.foreground
        registry.currentState = Lifecycle.State.STARTED
        TestHost.await { foreground.value }
        registry.currentState = Lifecycle.State.CREATED
        TestHost.await { !foreground.value }
    }

    @Test
    fun volumeChangesEmitTheMusicVolume() {
        // init returns the activity it set up, used here as the Context that sends broadcasts.
        val activity = TestHost.init(server)
        val source = SayKit.dependencies.volumeSource
        // Sets the music stream to 7 without flags, so the later emission can be matched to it.
        source.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        // An unrelated screen-on intent handed straight to the receiver must emit nothing, leaving
        // the replay cache empty.
        VolumeChangeReceiver(source).onReceive(activity, Intent(Intent.ACTION_SCREEN_ON))
        assertTrue(source.volume.replayCache.isEmpty())
        // The volume-changed action goes through the real broadcast path. Idling the main looper
        // delivers it, after which the replay cache holds exactly the 7 set above.
        activity.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(7), source.volume.replayCache)
    }

    @Test
    fun placeholderShowsOnTheResumedActivityWhileEnabled() {
        TestHost.init(server)
        // The placeholder is counted as the only child of the activity's content frame.
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val content = controller.get().findViewById<ViewGroup>(android.R.id.content)!!
        SayKit.setVisibleViewEnabled(true)
        TestHost.await { content.childCount == 1 }
        SayKit.setVisibleViewEnabled(false)
        TestHost.await { content.childCount == 0 }
        SayKit.setVisibleViewEnabled(true)
        TestHost.await { content.childCount == 1 }
        // Pausing the activity is expected to remove the placeholder even while it is still
        // enabled.
        controller.pause()
        TestHost.await { content.childCount == 0 }
    }
}
