// Stand-in for Play Billing's BillingClient (not served here): a store of its own that never takes payment.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers from a catalogue that the example or a test fills (addInAppProduct, addSubscription).
 * Every answer is posted to the main looper. No purchase is ever paid: a launched flow reports
 * USER_CANCELED; only a test's own approvePurchase call makes an owned purchase.
 */
public class BillingClient {
    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK, "");
    private static final Map<String, ProductDetails> catalogue = new ConcurrentHashMap<>();
    private static final Map<String, Purchase> owned = new ConcurrentHashMap<>();
    /** The listener of the latest client: where purchase updates go. */
    private static volatile PurchasesUpdatedListener listener;
    private volatile boolean ready;

    /** Stand-in only: puts a one-time product into the store's catalogue. */
    public static void addInAppProduct(String productId, String name, String formattedPrice, long priceAmountMicros, String currencyCode) {
        catalogue.put(productId, new ProductDetails(productId, ProductType.INAPP, name,
                new ProductDetails.OneTimePurchaseOfferDetails(formattedPrice, priceAmountMicros, currencyCode), null));
    }

    /** Stand-in only: puts a subscription with one offer into the store's catalogue. */
    public static void addSubscription(String productId, String name) {
        catalogue.put(productId, new ProductDetails(productId, ProductType.SUBS, name, null,
                Collections.singletonList(new ProductDetails.SubscriptionOfferDetails(UUID.randomUUID().toString()))));
    }

    /** Stand-in only, for tests: the player paid for productId; it is owned and reported OK. */
    public static void approvePurchase(String productId) {
        Purchase purchase = new Purchase(UUID.randomUUID().toString(), UUID.randomUUID().toString(), productId, catalogue.get(productId).type);
        owned.put(purchase.getPurchaseToken(), purchase);
        PurchasesUpdatedListener l = listener;
        post(() -> l.onPurchasesUpdated(OK, Collections.singletonList(purchase)));
    }

    /** The builder is the client itself. */
    public static BillingClient newBuilder(Context context) {
        return new BillingClient();
    }

    public BillingClient enablePendingPurchases() {
        return this;
    }

    /**
     * Here the listener is one static field, so a later client's listener replaces an earlier
     * one's; in Play Billing each client keeps its own.
     */
    public BillingClient setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
        listener = purchasesUpdatedListener;
        return this;
    }

    /**
     * Returns without checks, while Play Billing's build throws when no listener was set or
     * pending purchases were not enabled.
     */
    public BillingClient build() {
        return this;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(OK);
        });
    }

    /** Before the connection is set up the query fails with SERVICE_DISCONNECTED. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        if (!ready) {
            post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), found));
            return;
        }
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = catalogue.get(product.productId);
            if (details != null && details.type.equals(product.productType)) {
                found.add(details);
            }
        }
        post(() -> responseListener.onProductDetailsResponse(OK, found));
    }

    /** A subscription needs its offer's token. The flow is shown and the player cancels it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
            List<ProductDetails.SubscriptionOfferDetails> offers = p.productDetails.getSubscriptionOfferDetails();
            if (offers != null && !offers.get(0).getOfferToken().equals(p.offerToken)) {
                return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "A subscription needs its offer token");
            }
        }
        PurchasesUpdatedListener l = listener;
        post(() -> l.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        return OK;
    }

    /**
     * Answers OK even before startConnection has finished, where Play Billing would report
     * SERVICE_DISCONNECTED.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : owned.values()) {
            if (purchase.type.equals(params.productType)) {
                list.add(purchase);
            }
        }
        post(() -> responseListener.onQueryPurchasesResponse(OK, list));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult result = owned.remove(params.purchaseToken) != null ? OK
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
