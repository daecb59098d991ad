/*
 * Stands in for com.onesignal.OSNotificationPayload of the OneSignal 3.x push SDK (see
 * OneSignal.java): additionalData is the data the backend attached to the push.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
