/*
 * Fans app analytics events out to the Google Analytics tracker from AppDelegate, the Facebook app
 * events logger, AppsFlyer and Yandex Metrica, and sends errors to Logcat and Crashlytics. The one
 * shared state is campaignParams. handleOpenUrl or setCampaignParams fills it, and the Analytics
 * hits sent later by screenAction, successOrder and viewProduct read it, so those setters must run
 * first for attribution. Every tracking method wraps its calls in try/catch, and failures go
 * through reportError tagged with the issuer's class and the method name. onResumeActivity and
 * onPauseActivity must be paired with the host activity's lifecycle so that Yandex session timing
 * is kept.
 */
package com.callenex.bsw.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.appsflyer.AppsFlyerLib
import com.crashlytics.android.Crashlytics
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.callenex.bsw.data.model.cart.ProductCartItem
import com.callenex.bsw.data.model.product.ProductItem
import com.callenex.bsw.data.model.product.ProductOffer
import com.callenex.bsw.shared.AppDelegate
import com.yandex.metrica.YandexMetrica
import java.io.UnsupportedEncodingException
import java.math.BigDecimal
import java.net.URLDecoder
import java.util.Currency
import java.util.HashMap

object CustomLogger {
    /**
     * Stays empty until a campaign URL is stored, and every later Analytics hit from this object
     * is built with it.
     */
    private var campaignParams = ""

    /**
     * Sends only a Google Analytics "View" event and does not report to AppsFlyer, unlike the
     * public overload.
     */
    private fun screenAction(screenName: String,
                             category: String,
                             issuer: Any){
        try {
            val tracker = AppDelegate.getDefaultTracker()
            // The tracker keeps the screen name it is given for later hits, so each method sets
            // its own name before sending.
            tracker.screenName = screenName
            tracker.send(HitBuilders.EventBuilder()
                    .setCampaignParamsFromUrl(campaignParams)
                    .setCategory(category)
                    .setAction("View")
                    .build())
        }catch (e: Exception){
            reportError("${issuer::class.java} [viewProduct]", e)
        }
    }

    /**
     * Reports one add-to-cart event to Facebook, AppsFlyer and Yandex, always with quantity 1 and
     * the currency code RUB.
     */
    fun addProductToCart(context: Context?,
                         productItem: ProductItem,
                         offer: ProductOffer,
                         issuer: Any){
        try {
            val logger = AppEventsLogger.newLogger(context)
            val params = Bundle()
            // A null price becomes 0.0 for Facebook, while AppsFlyer gets the raw price as a
            // string.
            val priceD = productItem.price?.toDouble() ?: 0.0
            // The JSON is built by hand. For offer 42 at price 1500 it gives [{"id": "42",
            // "quantity": 1, "item_price": 1500.0}].
            params.putString("fb_content",
                    "[{\"id\": \"${offer.productOfferId}\", \"quantity\": 1, \"item_price\": $priceD}]")
            params.putString("fb_content_id", "${offer.productOfferId}")
            params.putString("fb_content_type", productItem.name)
            params.putString("fb_currency", "RUB")
            logger.logEvent("fb_mobile_add_to_cart", priceD, params)


            val afParameters = HashMap<String, Any>()
            afParameters["af_content_id"] = "${offer.productOfferId}"
            afParameters["af_content_type"] = "${productItem.name}"
            afParameters["af_price"] = "${productItem.price}"
            afParameters["af_currency"] = "RUB"
            AppsFlyerLib.getInstance().trackEvent(context, "af_add_to_cart", afParameters)
            YandexMetrica.reportEvent("ADD_TO_CART", "{\"name\": \"${productItem.name}\"}")
        }catch (e: Exception){
            reportError("${issuer::class.java} [addProductToCart]", e)
        }
    }

    /**
     * Stores the campaign URL only after the "Open application" hit is sent, so a failing send
     * leaves the old value in place.
     */
    fun handleOpenUrl(url: String,
                      issuer: Any){
        try {
            val tracker = AppDelegate.getDefaultTracker()
            tracker.screenName = "Home Screen"
            tracker.send(HitBuilders.EventBuilder()
                    .setCategory("Open application")
                    .setAction("View")
                    .setCampaignParamsFromUrl(url)
                    .build())
            campaignParams = url

        }catch (e: Exception){
            reportError("${issuer::class.java} [handleOpenUrl]", e)
        }
        // This call sits outside the try, so an exception here reaches the caller, and it runs
        // even if the Analytics part failed.
        YandexMetrica.reportReferralUrl(url)
    }

    fun onPauseActivity(activity: Activity){
        YandexMetrica.pauseSession(activity)
    }

    fun onResumeActivity(activity: Activity){
        YandexMetrica.resumeSession(activity)
    }

    /**
     * Crashlytics.log keeps the message as a log line, not as a recorded exception.
     */
    fun reportError(tag: String, msg: String = ""){
        Log.e(tag, msg)
        Crashlytics.log(msg)
    }

    /**
     * Every catch block in this object uses this overload. msg reaches only Logcat, and
     * Crashlytics records the throwable as a non-fatal.
     */
    fun reportError(tag: String, t: Throwable, msg: String = ""){
        Log.e(tag, msg, t)
        Crashlytics.logException(t)
    }

    /**
     * Sends an Analytics event with value 1 and an AppsFlyer event named after the screen, for
     * example "Product list" becomes PRODUCT_LIST.
     */
    fun screenAction(screenName: String,
                     category: String,
                     action: String,
                     label: String,
                     issuer: Any){

        try {
            val tracker = AppDelegate.getDefaultTracker()
            tracker.screenName = screenName
            tracker.send(HitBuilders.EventBuilder()
                    .setCampaignParamsFromUrl(campaignParams)
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(1)
                    .build())

            val afParameters = HashMap<String, Any>()
            afParameters["action"] = action
            afParameters["label"] = label
            AppsFlyerLib.getInstance().trackEvent(AppDelegate.appContext(), screenName.toUpperCase().replace(" ", "_"), afParameters)
        }catch (e: Exception){
            reportError("${issuer::class.java} [screenAction]", e)
        }
    }

    /**
     * Null or empty input keeps the earlier value. A decoding failure is not caught here and goes
     * to the caller.
     */
    @Throws(UnsupportedEncodingException::class)
    fun setCampaignParams(url: String?){
        if(url != null && url.isNotEmpty())
            campaignParams = URLDecoder.decode(url, "UTF-8")
    }

    /**
     * Reads transactionId, amount, shipping and couponCode from the order-result URL. It sends two
     * Analytics screen views that share the same Product objects: a purchase at checkout step 1
     * and a checkout at step 2. It then reports the purchase to Facebook, AppsFlyer and Yandex.
     */
    fun successOrder(context: Context?,
                     items: List<ProductCartItem>?,
                     url: String,
                     issuer: Any, ){
        try {

            val tracker = AppDelegate.getDefaultTracker()
            val parsedUrl = Uri.parse(url)
            // A missing parameter gives null. Analytics then gets the transaction id "empty" and
            // zero revenue or shipping.
            val orderId = parsedUrl.getQueryParameter("transactionId")
            val amount = parsedUrl.getQueryParameter("amount")
            val shipping = parsedUrl.getQueryParameter("shipping")
            var couponCode : String? = parsedUrl.getQueryParameter("couponCode")
            // A null couponCode is passed on unchanged to the product actions and products.
            if(couponCode != null && couponCode.isNotEmpty())
                couponCode = URLDecoder.decode(couponCode, "UTF-8")

            val productAction = ProductAction(ProductAction.ACTION_PURCHASE).setCheckoutStep(1)
                    .setTransactionId(orderId?:"empty")
                    .setTransactionAffiliation("Sample Apparel Shop")
                    .setTransactionRevenue(amount?.toDouble() ?: 0.0)
                    .setTransactionShipping(shipping?.toDouble() ?: 0.0)
                    .setTransactionCouponCode(couponCode)


            val productCheckoutAction = ProductAction(ProductAction.ACTION_CHECKOUT).setCheckoutStep(2)
                    .setTransactionId(orderId?:"empty")
                    .setTransactionAffiliation("Sample Apparel Shop")
                    .setTransactionRevenue(amount?.toDouble() ?: 0.0)
                    .setTransactionShipping(shipping?.toDouble() ?: 0.0)
                    .setTransactionCouponCode(couponCode)


            val transaction = HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(campaignParams)
            val checkoutTransaction = HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(campaignParams)
            // Items are joined with ", " and the trailing separator is removed below. Offers 5
            // (price 100) and 7 (price null) give [{"id": "5", "quantity": 1, "item_price":
            // 100.0}, {"id": "7", "quantity": 1, "item_price": 0.0}], and no items give [].
            var fbProducts = "["
            items?.forEach {

                val product = Product()
                        .setId("${it.offerId}")
                        .setName(it.name)
                        .setCategory("Offer id: ${it.offerId}")
                        .setBrand("Size: ${it.size}")
                        .setVariant("Color id: ${it.colorId}")
                        .setPrice(it.price?.toDouble() ?: 0.0)
                        .setCouponCode(couponCode)
                        .setQuantity(1)

                fbProducts = "$fbProducts{\"id\": \"${it.offerId}\", \"quantity\": 1, \"item_price\": ${it.price?.toDouble() ?: 0.0}}, "
                // The product action is attached only inside this loop, so a null or empty items
                // list sends hits that carry no transaction data.
                transaction.addProduct(product).setProductAction(productAction)
                checkoutTransaction.addProduct(product).setProductAction(productCheckoutAction)

            }
            fbProducts = "${fbProducts.removeSuffix(", ")}]"
            // The two hits are sent in turn under different screen names.
            tracker.screenName = "Transaction screen"
            tracker.send(transaction.build())

            tracker.screenName = "Checkout screen"
            tracker.send(checkoutTransaction.build())


            val params = Bundle()
            params.putString("fb_content", fbProducts)
            params.putString("fb_currency", "RUB")
            val logger = AppEventsLogger.newLogger(context)
            // A missing or non-numeric amount makes BigDecimal throw here. The Analytics hits have
            // already gone out, but the Facebook, AppsFlyer and Yandex reports are skipped and the
            // exception is reported with the URL.
            logger.logPurchase(BigDecimal(amount), Currency.getInstance("RUB"), params)

            val af = HashMap<String, Any>()
            af["shipping"] = shipping
            af["af_content_id"] = orderId
            af["af_revenue"] = BigDecimal(amount)
            af["af_currency"] = "RUB"
            AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", af)
            YandexMetrica.reportEvent("RETURN_IN_APP_AFTER_PURCHASE", "{\"params\": \"sum:${amount}_trID:${orderId}\"}")

        }catch (e: Exception){
            reportError("${issuer::class.java} [successOrder] [$url]", e)
        }

    }
    /**
     * Sends a product impression to Analytics with list name "View product" and position 1, then
     * content-view events to AppsFlyer and Yandex.
     */
    fun viewProduct(productItem: ProductItem,
                    category: String,
                    issuer: Any){
        try {
            val tracker = AppDelegate.getDefaultTracker()
            tracker.screenName = "Product screen"
            val product = Product()
                    .setId(productItem.id)
                    .setName(productItem.name)
                    .setCategory(category)
                    .setBrand("SAS")
                    .setPosition(1)
            tracker.send(HitBuilders.ScreenViewBuilder()
                    .addImpression(product, "View product")
                    .setCampaignParamsFromUrl(campaignParams)
                    .build()
            )

            val afParameters = HashMap<String, Any>()
            // af_content_id is set only when at least one offer exists, and then from the first
            // offer.
            if (productItem.offers.isNotEmpty()) {
                val offer = productItem.offers[0]
                afParameters["af_content_id"] = "${offer.productOfferId}"
            }
            afParameters["af_content_type"] = "${productItem.name}"
            afParameters["af_currency"] = "RUB"
            afParameters["af_price"] = "${productItem.price}"

            AppsFlyerLib.getInstance().trackEvent(AppDelegate.appContext(), "af_content_view", afParameters)
            YandexMetrica.reportEvent("VIEW_PRODUCT", "{\"name\": \"${productItem.name}\"}")
        }catch (e: Exception){
            reportError("${issuer::class.java} [viewProduct]", e)
        }
    }
}
