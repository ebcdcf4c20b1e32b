// Stand-in for Play Billing's ConsumeParams (not served here); the builder is the built object itself.
package com.android.billingclient.api;

public class ConsumeParams {
    String purchaseToken;

    public static ConsumeParams newBuilder() {
        return new ConsumeParams();
    }

    public ConsumeParams setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        return this;
    }

    /**
     * Accepts an unset token, which the library's build rejects.
     */
    public ConsumeParams build() {
        return this;
    }
}
