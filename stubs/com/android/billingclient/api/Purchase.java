// Stand-in for Play Billing's Purchase (not served here): an owned, approved purchase of one product.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String orderId;
    private final String purchaseToken;
    private final String productId;
    final String type;

    Purchase(String orderId, String purchaseToken, String productId, String type) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.productId = productId;
        this.type = type;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** 1 is PurchaseState.PURCHASED: the stand-in holds only approved purchases. */
    public int getPurchaseState() {
        return 1;
    }

    public List<String> getProducts() {
        // Always one product here, where the library's list can name several.
        return Collections.singletonList(productId);
    }
}
