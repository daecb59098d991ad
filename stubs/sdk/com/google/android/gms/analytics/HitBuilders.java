/*
 * Stands in for com.google.android.gms.analytics.HitBuilders of Google Analytics for Android (see
 * GoogleAnalytics.java): the builders collect the fields of a hit into the map Tracker.send takes.
 */
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> hit = new HashMap<>();
        private int products;
        /**
         * Keys are plain field names here, while the real builders use Measurement Protocol
         * parameters such as &ec for the event category.
         */
        private int impressions;

        @SuppressWarnings("unchecked")
        T set(String key, Object value) {
            if (value != null) hit.put(key, String.valueOf(value));
            return (T) this;
        }

        public T setCampaignParamsFromUrl(String url) {
            return set("campaignUrl", url);
        }

        public T addProduct(Product product) {
            return set("product" + ++products, product);
        }

        public T addImpression(Product product, String impressionList) {
            impressions++;
            set("impressionList" + impressions, impressionList);
            return set("impression" + impressions, product);
        }

        public T setProductAction(ProductAction action) {
            return set("productAction", action);
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder setCategory(String category) {
            return set("category", category);
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }

        public EventBuilder setLabel(String label) {
            return set("label", label);
        }

        public EventBuilder setValue(long value) {
            return set("value", value);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
    }
}
