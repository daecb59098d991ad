/*
 * Stands in for com.facebook.appevents.AppEventsLogger of the Facebook SDK (facebook-core 4.42.0 is
 * served, but newLogger throws until the SDK is initialised with a Facebook app id, and the code
 * names none): app events are logged nowhere.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
    }
}
