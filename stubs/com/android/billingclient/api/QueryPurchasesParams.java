// Stand-in for Play Billing's QueryPurchasesParams (not served here); the builder is the built object itself.
package com.android.billingclient.api;

public class QueryPurchasesParams {
    String productType;

    public static QueryPurchasesParams newBuilder() {
        return new QueryPurchasesParams();
    }

    public QueryPurchasesParams setProductType(String productType) {
        this.productType = productType;
        return this;
    }

    /**
     * Accepts an unset type, which the library rejects.
     */
    public QueryPurchasesParams build() {
        return this;
    }
}
