/*
 * Stands in for com.google.android.gms.analytics.ecommerce.Product of Google Analytics for
 * Android (see ../GoogleAnalytics.java): the fields of a product in a hit.
 */
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps set fields by key in insertion order; calling a setter again replaces that value, and each
 * setter returns this product for chaining.
 */
public class Product {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    private Product set(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    public Product setId(String id) {
        return set("id", id);
    }

    public Product setName(String name) {
        return set("name", name);
    }

    public Product setCategory(String category) {
        return set("category", category);
    }

    public Product setBrand(String brand) {
        return set("brand", brand);
    }

    public Product setVariant(String variant) {
        return set("variant", variant);
    }

    public Product setPrice(double price) {
        return set("price", price);
    }

    public Product setCouponCode(String couponCode) {
        return set("couponCode", couponCode);
    }

    public Product setQuantity(int quantity) {
        return set("quantity", quantity);
    }

    public Product setPosition(int position) {
        return set("position", position);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
