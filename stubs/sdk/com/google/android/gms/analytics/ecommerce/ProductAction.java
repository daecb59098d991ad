/*
 * Stands in for com.google.android.gms.analytics.ecommerce.ProductAction of Google Analytics for
 * Android (see ../GoogleAnalytics.java): the action and transaction fields of a hit.
 */
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records the constructor's action first, then each set field by key in insertion order; setters
 * replace earlier values and return this.
 */
public class ProductAction {
    public static final String ACTION_PURCHASE = "purchase";
    public static final String ACTION_CHECKOUT = "checkout";

    private final Map<String, Object> fields = new LinkedHashMap<>();

    public ProductAction(String action) {
        fields.put("action", action);
    }

    private ProductAction set(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    public ProductAction setCheckoutStep(int step) {
        return set("checkoutStep", step);
    }

    public ProductAction setTransactionId(String transactionId) {
        return set("transactionId", transactionId);
    }

    public ProductAction setTransactionAffiliation(String affiliation) {
        return set("affiliation", affiliation);
    }

    public ProductAction setTransactionRevenue(double revenue) {
        return set("revenue", revenue);
    }

    public ProductAction setTransactionShipping(double shipping) {
        return set("shipping", shipping);
    }

    public ProductAction setTransactionCouponCode(String couponCode) {
        return set("couponCode", couponCode);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
