/*
 * Stands in for com.onesignal.OSNotificationOpenResult of the OneSignal 3.x push SDK (see
 * OneSignal.java): what a NotificationOpenedHandler is given when a push is opened.
 */
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
