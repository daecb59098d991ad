/*
 * Stands in for com.onesignal.OSNotification of the OneSignal 3.x push SDK (see OneSignal.java).
 */
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
