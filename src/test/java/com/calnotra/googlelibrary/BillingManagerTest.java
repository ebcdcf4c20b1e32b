/*
 * Tests BillingManager against a BillingClient that is seeded in connect with one in-app product
 * and one subscription. Each callback parses its JSON reply and appends it to a list, so a test
 * reads the nth reply by index. replies holds setup and call answers, updates holds purchase
 * updates, and consumed holds consume results. Answers come through the main looper, so tests idle
 * it before reading.
 */
package com.calnotra.googlelibrary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    /**
     * Lists three products, one of which is registered nowhere, so the product reply is expected
     * to hold two.
     */
    private static final String COINS_AND_VIP = "{\"products\":[{\"productId\":\"coins\",\"isSub\":false},"
            + "{\"productId\":\"vip\",\"isSub\":true},{\"productId\":\"unknown\",\"isSub\":false}]}";
    private final BillingManager billing = new BillingManager();
    private final List<JSONObject> replies = new ArrayList<>();
    private final List<JSONObject> updates = new ArrayList<>();
    private final List<JSONObject> consumed = new ArrayList<>();

    @Before
    public void connect() {
        BillingClient.addInAppProduct("coins", "Coins", "$1.99", 1_990_000, "USD");
        BillingClient.addSubscription("vip", "VIP");
        // Once the looper is idled, the setup answer lands in replies at index 0, ahead of every
        // later answer, and the disconnect callback is ignored.
        billing.connect(Robolectric.buildActivity(Activity.class).setup().get(), into(replies), s -> { },
                into(updates), into(consumed));
    }

    @Test
    public void answersEachCallWithItsJson() throws JSONException {
        idle();
        // Code 0 is BillingResponseCode.OK.
        assertEquals(0, replies.get(0).getInt("code"));

        billing.queryProducts(COINS_AND_VIP, into(replies));
        idle();
        // Index 1 is the queryProducts answer, in which the in-app product comes before the
        // subscription and the unregistered id is absent.
        JSONArray products = replies.get(1).getJSONArray("products");
        assertEquals(2, products.length());
        // priceAmountMicros keeps the micros given to addInAppProduct, where 1_990_000 millionths
        // make 1.99.
        assertEquals(1_990_000, products.getJSONObject(0).getLong("priceAmountMicros"));
        assertEquals("vip", products.getJSONObject(1).getString("productId"));

        // The product uses the same JSON shape as an entry of the query list, and the launch
        // answer goes to replies at index 2.
        billing.startPurchaseFlow("{\"productId\":\"coins\",\"isSub\":false}", "device", into(replies));
        idle();
        assertEquals(0, replies.get(2).getInt("code"));
        // Unpaid: the launched flow ends cancelled, and a cancelled update holds no "purchases".
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, updates.get(0).getInt("code"));
        assertFalse(updates.get(0).has("purchases"));

        // After approval and a purchase query, updates at index 1 and 2 are expected to carry the
        // same purchase token, which is then consumed.
        BillingClient.approvePurchase("coins");
        billing.queryPurchases();
        idle();
        String token = updates.get(1).getJSONArray("purchases").getJSONObject(0).getString("purchaseToken");
        assertEquals(token, updates.get(2).getJSONArray("purchases").getJSONObject(0).getString("purchaseToken"));

        billing.consumeProduct(token);
        idle();
        // The consume result echoes the token it was called with, so a caller can match each
        // result to its request.
        assertEquals(0, consumed.get(0).getInt("code"));
        assertEquals(token, consumed.get(0).getString("purchaseToken"));
    }

    @Test
    public void aFailedProductQueryLeavesItsProductsOutAndStillAnswersZero() throws JSONException {
        // Asked before the setup finished: the in-app query fails, the subscription one runs after it.
        billing.queryProducts(COINS_AND_VIP, into(replies));
        idle();
        // Index 1 because the setup answer is still delivered first at index 0 when the looper is
        // idled.
        JSONObject reply = replies.get(1);
        assertEquals(0, reply.getInt("code"));
        assertEquals(1, reply.getJSONArray("products").length());
        assertEquals("vip", reply.getJSONArray("products").getJSONObject(0).getString("productId"));
    }

    @Test
    public void aSubscriptionLaunchesWithItsFirstOfferToken() throws JSONException {
        idle();
        // Here setup has finished first, and a launch answer of code 0 shows the launch was
        // accepted.
        billing.startPurchaseFlow("{\"productId\":\"vip\",\"isSub\":true}", "device", into(replies));
        idle();
        // The stand-in answers DEVELOPER_ERROR to a subscription launched without its offer token.
        assertEquals(0, replies.get(1).getInt("code"));
    }

    @Test
    public void consumingAnUnknownTokenAnswersItemNotOwned() throws JSONException {
        idle();
        billing.consumeProduct("unknown-token");
        idle();
        // An unknown token comes back as ITEM_NOT_OWNED, with the token still echoed.
        assertEquals(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, consumed.get(0).getInt("code"));
        assertEquals("unknown-token", consumed.get(0).getString("purchaseToken"));
    }

    /**
     * Wraps a list as a callback that parses each reply as JSON, and a reply that is not JSON
     * fails the test with AssertionError instead of being skipped.
     */
    private static StringCallbackInterface into(List<JSONObject> list) {
        return s -> {
            try {
                list.add(new JSONObject(s));
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        };
    }

    /**
     * Runs everything queued on the main looper, where the billing callbacks are delivered.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
