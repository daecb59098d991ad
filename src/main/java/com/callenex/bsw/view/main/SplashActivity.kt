/*
 * A launch screen that hands off to other activities at once and then finishes. onCreate injects
 * dependencies, hands the activity to AppsFlyer's sendDeepLinkData and starts NewsActivity. It
 * then reads the launching intent's URI to open a category, sale or product screen before
 * finishing. Query parameters of the URI choose the target, and a malformed value stops the
 * redirect and is reported to CustomLogger instead of crashing.
 */
package com.callenex.bsw.view.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.constants.Constants
import com.callenex.bsw.view.news.NewsActivity
import com.callenex.bsw.view.product.ProductActivity
import com.callenex.bsw.view.product.ProductsActivity
import com.callenex.bsw.view.sale.SaleActivity

import java.net.URLEncoder

import javax.inject.Inject

import rx.Subscription

class SplashActivity : AppCompatActivity() {

    /**
     * The constant names are lowercase because RedirectType.valueOf must match the URI's type
     * parameter exactly; "category" and "product" are the only accepted values.
     */
    private enum class RedirectType {
        category,
        product
    }

    private var subscription: Subscription? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null

    @Inject
    lateinit var networkApiInterface: NetworkApiInterface


    private fun inject() {
        AppDelegate.component.inject(this)
    }


    private fun openIfReceivedData(data: Uri?) {
        try {
            // A null URI gives an empty path and a null type, so nothing is opened.
            val path = data?.path ?: ""
            CustomLogger.handleOpenUrl(path, this@SplashActivity)
            val type = data?.getQueryParameter("type")
            if (type != null) {
                if (type.isNotEmpty()) {
                    val title = data.getQueryParameter("title") ?: ""
                    // parseInt throws NumberFormatException for a missing or non-numeric id, and
                    // valueOf throws for an unknown type; both end in the catch below, so no
                    // screen is opened.
                    val id = Integer.parseInt(data.getQueryParameter("id"))
                    // Zero or negative ids open nothing.
                    if (id > 0) {
                        when (RedirectType.valueOf(type)) {
                            RedirectType.category -> {
                                // Category 156 is the sale section
                                val intent = Intent(applicationContext, if (id == Constants.SALE_CATEGORY_ID) SaleActivity::class.java else ProductsActivity::class.java)
                                intent.putExtra("EXTRA_CATEGORY_ITEM_ID", id)
                                intent.putExtra("EXTRA_CATEGORY_NAME", title)
                                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity
                                // from the application context rather than from an activity;
                                // REORDER_TO_FRONT brings an existing instance forward instead of
                                // stacking a new one.
                                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK
                                applicationContext?.startActivity(intent)
                            }
                            RedirectType.product -> {
                                // Example: ?type=product&id=12&color_id=3 opens ProductActivity
                                // with id 12, color 3, gender 0 and an empty title; a non-numeric
                                // color_id or gender throws and cancels the redirect.
                                val colorId = data.getQueryParameter("color_id")?.toInt() ?: 0
                                val genderId = data.getQueryParameter("gender")?.toInt() ?: 0
                                val intent = Intent(applicationContext, ProductActivity::class.java)
                                intent.putExtra("EXTRA_PRODUCT_ITEM_ID", id)
                                intent.putExtra("EXTRA_PRODUCT_ITEM_COLOR_ID", colorId)
                                intent.putExtra("EXTRA_PRODUCT_ITEM_GENDER", genderId)
                                intent.putExtra("EXTRA_PRODUCT_ITEM_NAME", title)
                                intent.putExtra("EXTRA_PRODUCT_ITEM_REMOTE_REQUEST", true)
                                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK
                                applicationContext?.startActivity(intent)
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            CustomLogger.reportError("SplashActivity.openIfReceivedData", e)
        }
    }


    private fun sendAdmitAdUrl(url: String) {
        val admitUrl = URLEncoder.encode(url, "UTF-8")
        subscription = networkApiInterface.sendAdmitAdUrl(admitUrl,
                                                           AppDelegate.deviceId())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.computation())
                .take(1).subscribe({ _ -> }, { error -> CustomLogger.reportError("SplashActivity.sendAdmitAdUrl", error) })
    }


    //===========================================================================================//
    //                                          Override
    //===========================================================================================//



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs first because networkApiInterface is lateinit and would throw if it were
        // read earlier.
        inject()
        AppsFlyerLib.getInstance().sendDeepLinkData(this)
        val intent = Intent(this, NewsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // The local intent shadows the activity's property, so this.intent is needed to read the
        // launching URI; NewsActivity is started first, so any deep-link target is started after
        // it.
        openIfReceivedData(this.intent?.data)
        // Finishing removes the splash screen from the back stack.
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing stops the callbacks of a pending request from running after the activity
        // is gone.
        subscription?.unsubscribe()
    }
}
