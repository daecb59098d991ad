/*
 * Starts the app once per process. onCreate stores the instance, initialises Realm, starts
 * OneSignal with open and receive handlers, asks for the push id, builds the Dagger component and
 * sets the five bottom tabs. The companion hands these to the rest of the code: component for
 * injection, appContext, a device id kept in shared preferences, the push id and a lazily made
 * analytics tracker. Each helper reads instance, so it works only after onCreate has run.
 */
package com.callenex.bsw.shared

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View

import com.callenex.bsw.R
import com.callenex.bsw.shared.notification.OneSignalNotificationOpenedHandler
import com.callenex.bsw.shared.notification.OneSignalNotificationReceivedHandler
import com.callenex.bsw.view.cart.CartActivity
import com.callenex.bsw.view.category.CategoryActivity
import com.callenex.bsw.view.constants.NavigationBottomItemType
import com.callenex.bsw.view.news.NewsActivity
import com.callenex.bsw.view.personal.PersonalActivity
import com.callenex.bsw.view.sale.SaleActivity
import com.callenex.navigation.NavigationBottomItems
import com.callenex.navigation.NavigationBottomItems.NavigationBottomItem.navigationItem
import com.callenex.navigation.NavigationFragment

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.onesignal.OneSignal

import io.realm.Realm

import java.util.UUID

/**
 * The application: builds the object graph and starts the storage, push and analytics that the
 * screens rely on.
 */
class AppDelegate : Application() {

    companion object {

        /**
         * lateinit: reading it before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var component: AppComponent

        private lateinit var instance: AppDelegate

        private var tracker: Tracker? = null

        /**
         * Id of this install, made once and kept in the preferences.
         */
        private var installId: String? = null

        /**
         * The push service's id of this install, known once the service has answered.
         */
        private var pushId: String? = null

        fun appContext(): Context = instance.applicationContext

        /**
         * Returns the cached id if there is one. Otherwise it reads the id saved under "deviceId"
         * in the "install" preferences, or makes a random UUID and saves it there. The same id
         * comes back on later calls and after restarts.
         */
        fun deviceId(): String {
            installId?.let { return it }
            val preferences = instance.getSharedPreferences("install", Context.MODE_PRIVATE)
            val id = preferences.getString("deviceId", null) ?: UUID.randomUUID().toString().also {
                // apply writes in the background; the value is cached in installId straight after,
                // so this process does not reread it.
                preferences.edit().putString("deviceId", it).apply()
            }
            installId = id
            return id
        }

        /**
         * Set by the idsAvailable callback; before that callback runs, this returns an empty
         * string.
         */
        fun oneSignalId(): String = pushId ?: ""

        /**
         * Xiaomi's MIUI needs its own themes.
         */
        fun isMiUi(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)

        /**
         * Synchronized so two threads cannot each build a tracker; the first one made is kept.
         */
        @Synchronized
        fun getDefaultTracker(): Tracker =
                tracker ?: GoogleAnalytics.getInstance(instance).newTracker(R.xml.global_tracker).also { tracker = it }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        installId = null
        tracker = null
        // Realm must be initialised before any model class is read or written.
        Realm.init(this)
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(OneSignalNotificationOpenedHandler())
                .setNotificationReceivedHandler(OneSignalNotificationReceivedHandler())
                .init()
        // The callback may come later; pushId stays null until then.
        OneSignal.idsAvailable { userId, _ -> pushId = userId }
        // Set in onCreate, so it is ready before any Activity of the app is created.
        component = DaggerAppComponent.create()
        // The bottom tabs of every screen, each opening its screen
        fun tab(type: Int, icon: Int, screen: Class<*>) = navigationItem(type, icon, View.OnClickListener {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's context is not
            // an Activity.
            it.context.startActivity(Intent(it.context, screen).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
        })
        NavigationFragment.setNavigationBottomItems(NavigationBottomItems.of(
                tab(NavigationBottomItemType.SALE, R.drawable.nav_ic_sale, SaleActivity::class.java),
                tab(NavigationBottomItemType.CATEGORY, R.drawable.nav_ic_category, CategoryActivity::class.java),
                tab(NavigationBottomItemType.HOME, R.drawable.nav_ic_home, NewsActivity::class.java),
                tab(NavigationBottomItemType.CART, R.drawable.nav_ic_cart, CartActivity::class.java),
                tab(NavigationBottomItemType.ACCOUNT, R.drawable.nav_ic_account, PersonalActivity::class.java)))
    }
}
