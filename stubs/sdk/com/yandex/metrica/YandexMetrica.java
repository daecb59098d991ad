/*
 * Stands in for com.yandex.metrica.YandexMetrica of Yandex AppMetrica (mobmetricalib 3.16.2 is
 * served, but every call throws until it is activated with an API key, and the code names none):
 * events, referrals and sessions are reported nowhere.
 */
package com.yandex.metrica;

import android.app.Activity;

public final class YandexMetrica {

    public static void reportEvent(String eventName, String jsonValue) {
    }

    public static void reportReferralUrl(String referralUrl) {
    }

    public static void resumeSession(Activity activity) {
    }

    public static void pauseSession(Activity activity) {
    }
}
