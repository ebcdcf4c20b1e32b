/*
 * Exposes the billing client through string callbacks carrying JSON, so a caller can connect, look
 * up products, buy, consume and list purchases using plain strings. connect stores the activity
 * and the purchase and consume callbacks, builds the client with this object as its purchase
 * listener and starts the connection. The other operations use the client built there. Each call
 * returns its result either through its own callback or, for purchase updates, queried purchases
 * and consumptions, through the callbacks stored in connect. Most replies start from the
 * BillingResult's "code" and "debugMessage" and add fields specific to the operation.
 */
package com.calnotra.googlelibrary;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingManager implements PurchasesUpdatedListener {
    static String _TAG = "Unity";
    private BillingClient _client;
    private Activity _context;
    /**
     * Receives both listener purchase updates and queryPurchases results in the same JSON shape;
     * it is null until connect and is checked before each use.
     */
    private StringCallbackInterface _onPurchaseUpdated;
    /**
     * Only consumeProduct replies go here.
     */
    private StringCallbackInterface _onConsumeResult;

    public void connect(Activity context,
                        final StringCallbackInterface onSetupFinished,
                        final StringCallbackInterface onBillingServiceDisconnected,
                        StringCallbackInterface onPurchaseUpdated,
                        StringCallbackInterface onConsumeResult
    ) {
        // connect must run before the other operations, since they read the _client and _context
        // set here; a second call replaces the client and both stored callbacks.
        _context = context;
        _onPurchaseUpdated = onPurchaseUpdated;
        _onConsumeResult = onConsumeResult;

        // Pending purchases are accepted, so a purchase can arrive whose "state" is pending rather
        // than purchased.
        _client = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        _client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(_TAG, "onBillingSetupFinished result:{}" + billingResult);
                // The setup callback receives the setup result's code and debugMessage as JSON.
                JSONObject jsonObject = _billingResultToJson(billingResult);
                onSetupFinished.onCallback(jsonObject.toString());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(_TAG, "onBillingServiceDisconnected");
                // The disconnect callback always gets an empty string; no reconnect is attempted
                // here.
                onBillingServiceDisconnected.onCallback("");
            }
        });
    }

    /**
     * productsJson is parsed with Gson into ProductInfo entries, each giving a product id and
     * whether it is a subscription; the ids are split into one query per product type.
     */
    public void queryProducts(String productsJson, StringCallbackInterface sci) {
        Log.d(_TAG, productsJson);
        QueryProductDetailsParamJson param = new Gson().fromJson(productsJson, QueryProductDetailsParamJson.class);

        Log.d(_TAG, "queryProducts");
        List<QueryProductDetailsParams.Product> subProducts = new ArrayList<>();
        List<QueryProductDetailsParams.Product> inAppProducts = new ArrayList<>();
        for (ProductInfo productInfo : param.getProducts()) {
            if (productInfo.getIsSub()) {
                subProducts.add(_queryProductDetailsParamsProductBuilder(productInfo.getProductId(), BillingClient.ProductType.SUBS));
            } else {
                inAppProducts.add(_queryProductDetailsParamsProductBuilder(productInfo.getProductId(), BillingClient.ProductType.INAPP));
            }
        }

        // In-app products are queried first, then subscriptions
        final List<ProductDetails> productDetailsList = new ArrayList<>();
        // The subscription query is started only from the in-app query's continuation, so the
        // shared list is filled by one callback at a time and the JSON is built once, after both.
        // With two in-app ids and no subscriptions, one async query runs and the subscription step
        // then calls the builder at once. A failed query is only logged, so the reply may list
        // fewer products.
        performProductQuery(inAppProducts, productDetailsList, () -> performProductQuery(subProducts, productDetailsList, () -> {
            JSONArray products = new JSONArray();
            for (ProductDetails productDetails : productDetailsList) {
                JSONObject productInfo = _productToJson(productDetails);
                Log.d(_TAG, "productInfo:" + productInfo.toString());
                products.put(productInfo);
            }
            JSONObject result = new JSONObject();
            try {
                // The code is 0 whether or not either query succeeded.
                result.put("code", 0);
                result.put("debugMessage", "");
                result.put("products", products);
                sci.onCallback(result.toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }));
    }

    /**
     * Looks up the single product named in productJson, then launches the purchase screen on the
     * activity stored by connect; deviceIdentifier is attached to the purchase as its account id.
     */
    public void startPurchaseFlow(String productJson, String deviceIdentifier, StringCallbackInterface sci) {
        ProductInfo productInfo = new Gson().fromJson(productJson, ProductInfo.class);

        QueryProductDetailsParams productDetailsParams = _queryProductDetailsParamsBuilder(new String[]{productInfo.getProductId()},
                productInfo.getIsSub() ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP);
        _client.queryProductDetailsAsync(productDetailsParams, (billingResult, productDetailsList) -> {
            Log.d(_TAG, "billingResult code:" + billingResult.getResponseCode());
            Log.d(_TAG, "billingResult message:" + billingResult.getDebugMessage());
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                // A failed lookup is reported to sci with its own code, and no purchase screen
                // opens.
                sci.onCallback(_billingResultToJson(billingResult).toString());
                return;
            }
            Log.d(_TAG, "ProductDetails:" + productDetailsList.size());
            // An OK lookup is taken to contain the product; only the first entry is used.
            ProductDetails productDetails = productDetailsList.get(0);
            Log.d(_TAG, "productId:" + productDetails.getProductId());
            Log.d(_TAG, "productName:" + productDetails.getName());
            ImmutableList productDetailsParamsList;
            if (productInfo.getIsSub()) {
                // Use the first subscription offer
                String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                        .setProductDetails(productDetails)
                        // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                        // for a list of offers that are available to the user
                        .setOfferToken(offerToken)
                        .build()
                );
            } else {
                productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                        .setProductDetails(productDetails)
                        .build()
                );
            }

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(deviceIdentifier)
                    .build();

            Log.d(_TAG, "Launch billing flow");
            // This result only tells whether the purchase screen launched; the purchase outcome
            // arrives later through onPurchasesUpdated.
            BillingResult payResult = _client.launchBillingFlow(_context, billingFlowParams);
            Log.d(_TAG, "payResultCode:" + payResult.getResponseCode());
            Log.d(_TAG, "payResultMessage:" + payResult.getDebugMessage());
            sci.onCallback(_billingResultToJson(payResult).toString());
        });
    }

    /**
     * The reply, with the returned purchaseToken added, goes to the consume callback stored by
     * connect and is dropped if that callback is null.
     */
    public void consumeProduct(String purchaseToken) {

        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();

        ConsumeResponseListener listener = (billingResult, outToken) -> {
            JSONObject jsonObject = _billingResultToJson(billingResult);
            try {
                jsonObject.put("purchaseToken", outToken);
                if (_onConsumeResult != null) {
                    _onConsumeResult.onCallback(jsonObject.toString());
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        };

        _client.consumeAsync(consumeParams, listener);
    }

    /**
     * Lists only in-app purchases, not subscriptions, and sends them through the purchase callback
     * as a "purchases" array, which is added whatever the response code.
     */
    public void queryPurchases() {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        _client.queryPurchasesAsync(
                queryPurchasesParams,
                (billingResult, purchaseEntities) -> {
                    JSONObject result = _billingResultToJson(billingResult);
                    JSONArray purchases = new JSONArray();
                    for (Purchase purchase : purchaseEntities) {
                        purchases.put(_purchaseToJson(purchase));
                    }
                    try {
                        result.put("purchases", purchases);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    if (_onPurchaseUpdated != null) {
                        _onPurchaseUpdated.onCallback(result.toString());
                    }
                }
        );
    }

    /**
     * Called by the client with purchase results. A "purchases" array is added only for an OK code
     * with a non-null list; a cancelled or failed purchase gives just code and debugMessage, and
     * the reply is still forwarded.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

        JSONObject result = _billingResultToJson(billingResult);
        JSONArray purchases = new JSONArray();

        Log.d(_TAG, "onPurchasesUpdated:" + billingResult.getDebugMessage() + "  " + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (list != null) {
                for (Purchase purchase : list) {
                    Log.d(_TAG, "purchaseToken received");
                    Log.d(_TAG, "purchaseOrderId:" + purchase.getOrderId());
                    purchases.put(_purchaseToJson(purchase));
                }
                try {
                    result.put("purchases", purchases);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        if (_onPurchaseUpdated != null) {
            _onPurchaseUpdated.onCallback(result.toString());
        }
    }

    /**
     * Appends the details from one typed query to productDetailsList, then runs runnable exactly
     * once, whether the query succeeded or not. An empty query skips the client and runs runnable
     * straight away on the calling thread.
     */
    private void performProductQuery(List<QueryProductDetailsParams.Product> query, List<ProductDetails> productDetailsList, Runnable runnable) {
        Log.d(_TAG, "performProductQuery:"+query.size());
        if (query.isEmpty()) {
            runnable.run();
        } else {
            QueryProductDetailsParams params =
                    QueryProductDetailsParams.newBuilder().
                            setProductList(query)
                            .build();
            _client.queryProductDetailsAsync(params, (billingResult, outProductDetailsList) -> {
                int responseCode = billingResult.getResponseCode();
                Log.d(_TAG, "onProductDetailsResponse" + billingResult);
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    productDetailsList.addAll(outProductDetailsList);
                } else {
                    Log.d(_TAG, "debugMessage" + billingResult.getDebugMessage());
                    Log.d(_TAG, "messageCode" + billingResult.getResponseCode());
                }
                runnable.run();
            });
        }
    }

    private QueryProductDetailsParams.Product _queryProductDetailsParamsProductBuilder(String productId, String productType) {
        return QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build();
    }

    /**
     * Every id in productIds gets the same product type.
     */
    private QueryProductDetailsParams _queryProductDetailsParamsBuilder(String[] productIds, String productType) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIds) {
            productList.add(_queryProductDetailsParamsProductBuilder(productId, productType));
        }
        return QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
    }

    private JSONObject _billingResultToJson(BillingResult billingResult) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", billingResult.getResponseCode());
        map.put("debugMessage", billingResult.getDebugMessage());
        return new JSONObject(map);
    }

    /**
     * Price fields are added only when one-time offer details exist, so subscription products
     * report just their id and name. priceAmountMicros is the price times 1,000,000, so 0.99
     * becomes 990000.
     */
    private JSONObject _productToJson(ProductDetails productDetails) {
        Map<String, Object> map = new HashMap<>();
        map.put("productId", productDetails.getProductId());
        map.put("productName", productDetails.getName());
        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
        if (oneTimePurchaseOfferDetails != null) {
            map.put("formattedPrice", oneTimePurchaseOfferDetails.getFormattedPrice());
            map.put("priceAmountMicros", oneTimePurchaseOfferDetails.getPriceAmountMicros());
            map.put("currencyCode", oneTimePurchaseOfferDetails.getPriceCurrencyCode());
        }
        return new JSONObject(map);
    }

    /**
     * Only the first of the purchase's product ids is reported, and "state" is the numeric
     * purchase state.
     */
    private JSONObject _purchaseToJson(Purchase purchase) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", purchase.getOrderId());
        map.put("purchaseToken", purchase.getPurchaseToken());
        map.put("state", purchase.getPurchaseState());
        List<String> products = purchase.getProducts();
        // An empty product list leaves out "productId".
        if (!products.isEmpty()) {
            map.put("productId", products.get(0));
        }
        return new JSONObject(map);
    }
}
