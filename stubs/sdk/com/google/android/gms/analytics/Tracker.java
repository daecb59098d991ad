/*
 * Stands in for com.google.android.gms.analytics.Tracker of Google Analytics for Android (see
 * GoogleAnalytics.java): it keeps the screen name its hits belong to and sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private String screenName;

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * params is ignored, while the real Tracker merges it with the tracker's own fields, such as
     * the screen name, into a hit.
     */
    public void send(Map<String, String> params) {
    }
}
