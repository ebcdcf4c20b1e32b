/*
 * Gson fills both private fields by reflection. A missing productId stays null, and a missing
 * isSub stays false.
 */
package com.calnotra.googlelibrary;

/**
 * Gson form of one product in a request: {"productId":"…","isSub":false}.
 */
public class ProductInfo {
    private String productId;
    private boolean isSub;

    public String getProductId() {
        return productId;
    }

    public boolean getIsSub() {
        return isSub;
    }
}
