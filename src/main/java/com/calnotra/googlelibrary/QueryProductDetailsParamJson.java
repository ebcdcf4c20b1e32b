/*
 * Gson fills products by reflection; getProducts returns that same list, or null when the JSON has
 * no products key.
 */
package com.calnotra.googlelibrary;

import java.util.List;

/**
 * Gson form of queryProducts' request: {"products":[{"productId":"…","isSub":false}]}.
 */
public class QueryProductDetailsParamJson {
    private List<ProductInfo> products;

    public List<ProductInfo> getProducts() {
        return products;
    }
}
