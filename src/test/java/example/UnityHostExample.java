package example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.bytedance.sdk.openadsdk.core.SD.pA;
import com.bytedance.sdk.openadsdk.core.aBv;
import com.bytedance.sdk.openadsdk.core.settings.JG;
import com.calnotra.googlelibrary.BillingManager;
import com.calnotra.googlelibrary.PlayServiceManager;
import com.calnotra.googlelibrary.StringCallbackInterface;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Does Unity's part: makes the activity, calls each library on its own input and prints every
 * result. Callbacks arrive on the main looper, which the example idles after each call.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    private Activity activity;

    @Test
    public void run() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        throttling();
        billing();
        playGames();
        advertisingId();
    }

    private void throttling() {
        JG settings = aBv.ZZv();
        settings.maxRequests = 3;
        settings.windowMillis = 1000;
        pA throttler = pA.pA();
        for (String key : new String[]{"feed", "splash", "feed", "feed"}) {
            System.out.println("throttling: request " + key + " limited=" + throttler.pA(key));
        }
        System.out.println("throttling: limited=" + throttler.Og() + " most requested=" + throttler.KZx());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(settings.windowMillis + 1));
        System.out.println("throttling: after the cool-down limited=" + throttler.Og());
    }

    private void billing() {
        BillingClient.addInAppProduct("coins_100", "100 coins", "$1.99", 1_990_000, "USD");
        BillingClient.addSubscription("vip_monthly", "VIP monthly");
        BillingManager billing = new BillingManager();
        billing.connect(activity, print("billing onSetupFinished"), print("billing onBillingServiceDisconnected"),
                print("billing onPurchaseUpdated"), print("billing onConsumeResult"));
        idle();
        billing.queryProducts("{\"products\":[{\"productId\":\"coins_100\",\"isSub\":false},"
                + "{\"productId\":\"vip_monthly\",\"isSub\":true},{\"productId\":\"gems_unknown\",\"isSub\":false}]}",
                print("billing queryProducts"));
        idle();
        billing.startPurchaseFlow("{\"productId\":\"coins_100\",\"isSub\":false}", "device-1", print("billing startPurchaseFlow"));
        idle();
        billing.queryPurchases();
        idle();
        // Nothing was paid, so no purchase token exists: this one is not owned.
        billing.consumeProduct("token-never-bought");
        idle();
    }

    private void playGames() {
        PlayServiceManager games = new PlayServiceManager();
        games.init(activity);
        games.auth(print("play games auth, no account"));
        idle();
        PlayGames.setAccount(new Player("g07231", "Ann"));
        games.auth(print("play games auth, account on the device"));
        idle();
        games.auth(print("play games auth, already signed in"));
        idle();
    }

    private void advertisingId() {
        System.out.println("advertising id: " + AdvertisingIdKt.loadAdvertisingId(activity));
    }

    private static StringCallbackInterface print(String label) {
        return reply -> System.out.println(label + ": " + reply);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
