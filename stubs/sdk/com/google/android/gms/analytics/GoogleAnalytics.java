/*
 * Stands in for com.google.android.gms.analytics.GoogleAnalytics of Google Analytics for Android,
 * whose classes (play-services-analytics-impl) no registry here serves. It hands out trackers
 * that send nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /**
     * The configuration resource holds settings for sending hits, which this stand-in does not do.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
