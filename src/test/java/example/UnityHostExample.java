/*
 * Runs each library once inside a Robolectric activity and prints what comes back. run builds one
 * activity and calls the sections in order. The throttling, billing and play games sections drive
 * the main looper directly. The SayKit section starts a local HTTP server through TestHost,
 * initialises SayKit against it, and waits on asynchronous results with TestHost.await. Callbacks
 * are print lambdas that label and print each reply.
 */
package example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.bytedance.sdk.openadsdk.core.SD.pA;
import com.bytedance.sdk.openadsdk.core.aBv;
import com.bytedance.sdk.openadsdk.core.settings.JG;
import com.calnotra.googlelibrary.BillingManager;
import com.calnotra.googlelibrary.PlayServiceManager;
import com.calnotra.googlelibrary.StringCallbackInterface;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;

import pellevan.saykit.SayKit;
import pellevan.saykit.TestHost;
import pellevan.saykit.adsdk.Ad;
import pellevan.saykit.adsdk.AdInfo;
import pellevan.saykit.adsdk.AppDependencies;
import pellevan.saykit.adsdk.InterstitialImpression;
import pellevan.saykit.feature.offerwall.OfferwallActivity;
import pellevan.saykit.feature.support_page.SupportPageActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Does Unity's part: makes the activity, calls each library on its own input and prints every
 * result. Callbacks arrive on the main looper, which the example idles after each call.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    private Activity activity;

    @Test
    public void run() throws Exception {
        // Every section shares this activity, and SayKit's later activities are started from its
        // application.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        throttling();
        billing();
        playGames();
        advertisingId();
        sayKit();
    }

    private void throttling() {
        JG settings = aBv.ZZv();
        settings.maxRequests = 3;
        // A one-second window keeps the wait below short.
        settings.windowMillis = 1000;
        pA throttler = pA.pA();
        // Four requests against a limit of three, with pA's answer printed for each key.
        for (String key : new String[]{"feed", "splash", "feed", "feed"}) {
            System.out.println("throttling: request " + key + " limited=" + throttler.pA(key));
        }
        System.out.println("throttling: limited=" + throttler.Og() + " most requested=" + throttler.KZx());
        // Idling one millisecond past the window lets the looper run whatever falls due at the end
        // of the window.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(settings.windowMillis + 1));
        System.out.println("throttling: after the cool-down limited=" + throttler.Og());
    }

    private void billing() {
        // Products are registered before connecting, as the billing tests do, so the query below
        // can find them.
        BillingClient.addInAppProduct("coins_100", "100 coins", "$1.99", 1_990_000, "USD");
        BillingClient.addSubscription("vip_monthly", "VIP monthly");
        BillingManager billing = new BillingManager();
        billing.connect(activity, print("billing onSetupFinished"), print("billing onBillingServiceDisconnected"),
                print("billing onPurchaseUpdated"), print("billing onConsumeResult"));
        // Setup must finish before the query, because the billing tests show that an in-app query
        // made earlier fails.
        idle();
        // gems_unknown matches no registered product and is left out of the reply.
        billing.queryProducts("{\"products\":[{\"productId\":\"coins_100\",\"isSub\":false},"
                + "{\"productId\":\"vip_monthly\",\"isSub\":true},{\"productId\":\"gems_unknown\",\"isSub\":false}]}",
                print("billing queryProducts"));
        idle();
        // Nothing is paid, so the resulting update reports USER_CANCELED with no purchases.
        billing.startPurchaseFlow("{\"productId\":\"coins_100\",\"isSub\":false}", "device-1", print("billing startPurchaseFlow"));
        idle();
        // queryPurchases has no callback of its own and answers through onPurchaseUpdated.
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
        // With an account set, the next auth signs in, and the third call repeats the signed-in
        // reply.
        PlayGames.setAccount(new Player("g07231", "Ann"));
        games.auth(print("play games auth, account on the device"));
        idle();
        games.auth(print("play games auth, already signed in"));
        idle();
    }

    private void advertisingId() {
        // Blocks until the advertising client answers, and the printed id may be null.
        System.out.println("advertising id: " + AdvertisingIdKt.loadAdvertisingId(activity));
    }

    private void sayKit() throws Exception {
        // The local server stands in for SayKit's servers: it serves the remote config and never
        // verifies a purchase.
        MockWebServer server = TestHost.INSTANCE.server(request -> new MockResponse().setBody(
                request.getPath().startsWith("/iap/") ? "{\"success\":false}"
                        : "{\"runtime\":{\"ofw_type\":1},\"ads_settings\":{\"maxsdk_banner_floor\":0.5}}"));
        // init is handed a client built from the local server.
        SayKit.init(activity, "example-app", TestHost.INSTANCE.client(server));
        AppDependencies dependencies = SayKit.INSTANCE.getDependencies();
        SayKit.setPlayerId(" player-7 ");
        System.out.println("saykit user id: " + SayKit.INSTANCE.getUserId().getValue());
        SayKit.setExperimentDeviceId("exp-1");
        // A one-element array lets the lambda write the answer, since Java lambdas can only
        // capture effectively final locals.
        String[] answer = {null};
        SayKit.checkPurchase("{\"price\":0.99,\"currency\":\"USD\",\"transaction_id\":\"t-1\"}", json -> answer[0] = json);
        // Waits until the callback has written the answer, because checkPurchase replies
        // asynchronously.
        TestHost.INSTANCE.await(() -> answer[0] != null);
        System.out.println("saykit purchase check answered: '" + answer[0] + "'");
        SayKit.setGameActivityState(true);
        TestHost.INSTANCE.await(() -> dependencies.activityTracker().getScreen() != null);
        System.out.println("saykit game activity: " + dependencies.activityTracker().getScreen());

        SayKit.openOfferwall("main", false);
        // Robolectric records the intent that openOfferwall started, and building from it gives
        // the new activity that intent's extras.
        ActivityController<OfferwallActivity> offerwall = Robolectric.buildActivity(OfferwallActivity.class,
                shadowOf(activity.getApplication()).getNextStartedActivity()).setup();
        // The path follows OfferwallActivity's layout: the content frame holds the vertical
        // layout, and child 1 of that layout is the page between the header and footer.
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) offerwall.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        System.out.println("saykit offerwall page: " + shadowOf(page).getLastLoadedUrl());
        // The page closes itself through its script interface.
        Object script = shadowOf(page).getJavascriptInterface("SayKit");
        // Reflection is needed because the interface object is anonymous, and close is called the
        // way the page's script would call it.
        script.getClass().getMethod("close", String.class).invoke(script, "request-1");
        // The close event is delivered through the main looper, so the looper is idled before the
        // activity is torn down.
        idle();
        // Destroying the activity cancels its lifecycle scope together with the collectors
        // launched in it.
        offerwall.pause().stop().destroy();
        System.out.println("saykit offerwall open after close: " + dependencies.getOfferwallManager().isOpen());

        SayKit.openSupportPage("https://support.example/faq");
        SupportPageActivity support = Robolectric.buildActivity(SupportPageActivity.class,
                shadowOf(activity.getApplication()).getNextStartedActivity()).setup().get();
        // Child 0 of the content frame is the web view given to setContentView.
        WebView supportPage = (WebView) ((ViewGroup) support.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("saykit support page: " + shadowOf(supportPage).getLastLoadedUrl());

        // The ad network is not rebuilt: the example feeds an impression that is never closed.
        dependencies.getFreezeTracker().onEvent(new InterstitialImpression(new Ad(new AdInfo("example-network", "unit-1"))));
        // Moves the main looper's clock forward 21 seconds and runs anything due, then waits until
        // an event containing sk_interstitial_ad_freeze has been recorded.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(21));
        TestHost.INSTANCE.await(() -> TestHost.INSTANCE.events().stream().anyMatch(e -> e.contains("sk_interstitial_ad_freeze")));
        // Prints every event TestHost recorded, the freeze event among them.
        TestHost.INSTANCE.events().forEach(event -> System.out.println("saykit " + event));
        server.shutdown();
    }

    /**
     * Builds a callback that prints each reply under its label.
     */
    private static StringCallbackInterface print(String label) {
        return reply -> System.out.println(label + ": " + reply);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
