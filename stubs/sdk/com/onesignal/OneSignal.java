/*
 * Stands in for com.onesignal.OneSignal of the OneSignal 3.x push SDK, which needs Google Play
 * services and Firebase Messaging versions that no registry here serves: it registers with no
 * push service and sends nothing. It is started as the real SDK is, gives this install its id
 * (made once and kept in the app's preferences), and takes tags, which only the push server would
 * keep. No push arrives here, so the handlers it is started with are never called by it.
 */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            return this;
        }

        public void init() {
            OneSignal.init(context);
        }
    }

    private static String userId;

    private static final List<IdsAvailableHandler> idsHandlers = new ArrayList<>();

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    private static synchronized void init(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", null);
        if (userId == null) {
            // The real SDK gets this id from the OneSignal server when the device registers, while
            // here it is a random UUID made on the device.
            userId = UUID.randomUUID().toString();
            preferences.edit().putString("userId", userId).apply();
        }
        // There is no push token without a push service.
        for (IdsAvailableHandler handler : idsHandlers) handler.idsAvailable(userId, null);
        idsHandlers.clear();
    }

    /**
     * Answers at once when the SDK is started, otherwise once it is.
     */
    public static synchronized void idsAvailable(IdsAvailableHandler handler) {
        if (userId != null) handler.idsAvailable(userId, null);
        else idsHandlers.add(handler);
    }

    public static void sendTag(String key, String value) {
    }

    public static void deleteTag(String key) {
    }
}
