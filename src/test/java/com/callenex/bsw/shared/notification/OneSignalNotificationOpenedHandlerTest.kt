/*
 * Feeds hand-built push payloads to OneSignalNotificationOpenedHandler under Robolectric and reads
 * back the intent each one started. News, product, category and cart pushes open their screens
 * with the payload's fields as extras, a push without a type opens NewsActivity, and an unknown
 * type starts nothing and logs an IllegalArgumentException.
 */
package com.callenex.bsw.shared.notification

import android.content.Intent
import com.callenex.bsw.data.model.NewsItem
import com.callenex.bsw.view.cart.CartActivity
import com.callenex.bsw.view.news.NewsActivity
import com.callenex.bsw.view.news.NewsDetailsActivity
import com.callenex.bsw.view.product.ProductActivity
import com.callenex.bsw.view.product.ProductsActivity
import com.onesignal.OSNotification
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OSNotificationPayload
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class OneSignalNotificationOpenedHandlerTest {

    /** Opens a push with this additionalData as the push SDK does; gives the screen it started, if any. */
    private fun open(additionalData: String): Intent? {
        OneSignalNotificationOpenedHandler().notificationOpened(OSNotificationOpenResult().apply {
            notification = OSNotification().apply { payload = OSNotificationPayload().apply { this.additionalData = JSONObject(additionalData) } }
        })
        // nextStartedActivity takes the oldest started intent off the queue, so each open sees
        // only its own, or null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun pushOpensTheScreenOfItsType() {
        val news = open("""{"type": "news", "title": "Распродажа", "desc": "Скидки до 50%", "image": "http://img/1.png", "categoryId": 7}""")!!
        assertEquals(NewsDetailsActivity::class.java.name, news.component!!.className)
        val item = news.getSerializableExtra("EXTRA_NEWS_ITEM") as NewsItem
        // The push title fills both title and categoryName, and the news type becomes "info".
        assertEquals(listOf<Any?>("info", "Распродажа", "Распродажа", "Скидки до 50%", "http://img/1.png", 7),
                listOf(item.type, item.title, item.categoryName, item.description, item.imageUrl, item.categoryId))

        val product = open("""{"type": "product", "productId": 5, "colorId": 2, "gender": 1, "title": "Ботинки"}""")!!
        assertEquals(ProductActivity::class.java.name, product.component!!.className)
        // The three ids travel as Int extras named EXTRA_PRODUCT_ITEM_ID, _COLOR_ID and _GENDER;
        // the default 0 would show a missing one.
        assertEquals(listOf(5, 2, 1), listOf("ID", "COLOR_ID", "GENDER").map { product.getIntExtra("EXTRA_PRODUCT_ITEM_$it", 0) })
        assertEquals("Ботинки", product.getStringExtra("EXTRA_PRODUCT_ITEM_NAME"))
        // The remote-request flag is set for a product push.
        assertTrue(product.getBooleanExtra("EXTRA_PRODUCT_ITEM_REMOTE_REQUEST", false))

        val category = open("""{"type": "category", "categoryId": 12, "title": "Обувь"}""")!!
        assertEquals(ProductsActivity::class.java.name, category.component!!.className)
        assertEquals(12, category.getIntExtra("EXTRA_CATEGORY_ITEM_ID", 0))
        assertEquals("Обувь", category.getStringExtra("EXTRA_CATEGORY_NAME"))

        assertEquals(CartActivity::class.java.name, open("""{"type": "cart"}""")!!.component!!.className)
        // A payload with no type at all is not an error: it opens the news list.
        assertEquals(NewsActivity::class.java.name, open("""{"title": "Привет"}""")!!.component!!.className)

        assertNull(open("""{"type": "coupon"}"""))
        // The failure is logged under this full tag with the exception attached, instead of being
        // thrown.
        assertTrue(ShadowLog.getLogsForTag("OneSignalNotificationOpenedHandler: Ошибка открытия пуша").any { it.throwable is IllegalArgumentException })
    }
}
