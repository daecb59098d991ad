/*
 * Stands in for com.google.firebase.analytics.FirebaseAnalytics of Firebase Analytics, which needs
 * a Firebase project and Google Play services: one instance per process that sends nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }
}
