/*
 * Implements the OneSignal received callback with an empty body, so an arriving notification
 * triggers no app-side work.
 */
package com.callenex.bsw.shared.notification

import com.onesignal.OSNotification
import com.onesignal.OneSignal

class OneSignalNotificationReceivedHandler : OneSignal.NotificationReceivedHandler {

    override fun notificationReceived(notification: OSNotification?) {
        // no ops
    }
}
