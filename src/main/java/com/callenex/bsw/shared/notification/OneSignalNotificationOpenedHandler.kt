/*
 * Routes a tapped OneSignal push to an app screen based on the payload's additional data.
 * notificationOpened first records any campaign parameters, then reads the type key. A missing
 * payload or key falls back to startApplication, which opens the news list. A known type builds an
 * Intent whose extras are read from the payload, with defaults for absent fields. Every failure
 * along the way, including an unknown type or a malformed field, is caught and reported through
 * CustomLogger instead of being propagated.
 */
package com.callenex.bsw.shared.notification

import android.content.Context
import android.content.Intent

import com.callenex.bsw.data.model.NewsItem
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.cart.CartActivity
import com.callenex.bsw.view.news.NewsActivity
import com.callenex.bsw.view.news.NewsDetailsActivity
import com.callenex.bsw.view.product.ProductActivity
import com.callenex.bsw.view.product.ProductsActivity
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal

/*
 * ИНСТРУКЦИЯ ПО РЕАЛИЗАЦИИ В BACKEND
 * --------------------------------------------------
 *
 * При создании push уведомления в OneSignal нужно указать поле additionalData
 * с определенными полями (представлены ниже). Это нужно для корректной обработки
 * пуша и открытия соответствующей страницы в приложении.
 * Структура additionalData формируется следующим образом:
 *
 *  {
 *  "type": ...,
 *  "field": ...
 *  }
 *
 * Значение поля "type" - обязательное, для задания этого значения используются
 * следующие ключи:
 * 1. news: если открывает просто новостное сообщение
 * 2. product: если открывает карточку товара
 * 3. category: если открывает каталог
 * 4. cart: если открывает корзину
 *
 * Если "type" не указан, то событие не обработается и откроется стартовый экран
 * приложения.
 *
 */

class OneSignalNotificationOpenedHandler : OneSignal.NotificationOpenedHandler {

    /**
     * Constant names are lowercase so the raw type string from the payload maps onto them through
     * valueOf; matching is case-sensitive, so a payload value must equal a constant name exactly.
     */
    enum class PushType {
        cart, category, product, news
    }

    override fun notificationOpened(result: OSNotificationOpenResult?) {
        // Any null link in the result chain yields null data, which takes the fallback path below
        // instead of failing.
        val data = if (result != null && result.notification != null && result.notification.payload != null)
            result.notification.payload.additionalData
        else null
        try {
            val context = AppDelegate.appContext()
            data?.run {
                // Campaign parameters are recorded before any branching, so they are kept even
                // when the type is empty or unknown and no screen opens.
                if (has("utmParams")) {
                    CustomLogger.setCampaignParams(data.getString("utmParams"))
                }
            }
            if (data == null || !data.has("type")) {
                startApplication(context)
            } else {
                val type = data.getString("type")
                // Пустой тип пуша игнорируется
                if (type.isNullOrEmpty()) return
                // valueOf throws IllegalArgumentException for a value that names no constant, e.g.
                // "Cart" or "catalog"; the catch below reports it and no screen is opened, not
                // even the start screen.
                when (PushType.valueOf(type)) {
                    PushType.news -> {
                        // isNull is true both for an absent key and for a JSON null, so each
                        // optional field falls back to an empty string, 0 or null.
                        val title = if (data.isNull("title")) "" else data.getString("title")
                        val newsItem = NewsItem().apply {
                            this.type = "info"
                            categoryId = if (data.isNull("categoryId")) null else data.getInt("categoryId")
                            categoryName = title
                            imageUrl = if (data.isNull("image")) "" else data.getString("image")
                            this.title = title
                            description = if (data.isNull("desc")) "" else data.getString("desc")
                        }
                        val intent = Intent(context, NewsDetailsActivity::class.java).apply {
                            putExtra("EXTRA_NEWS_ITEM", newsItem)
                            putExtra("EXTRA_TOP_ACTIONS", false)
                            // NEW_TASK lets the start succeed when the context is not an Activity;
                            // REORDER_TO_FRONT moves an existing instance of the target activity
                            // in the task to the front instead of creating another one.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        }
                        context.startActivity(intent)
                    }
                    PushType.product -> {
                        // A missing productId, colorId or gender is passed as 0 instead of being
                        // left out of the extras.
                        val productId = if (data.isNull("productId")) 0 else data.getInt("productId")
                        val colorId = if (data.isNull("colorId")) 0 else data.getInt("colorId")
                        val gender = if (data.isNull("gender")) 0 else data.getInt("gender")
                        val title = if (data.isNull("title")) "" else data.getString("title")
                        val intent = Intent(context, ProductActivity::class.java).apply {
                            putExtra("EXTRA_PRODUCT_ITEM_ID", productId)
                            putExtra("EXTRA_PRODUCT_ITEM_GENDER", gender)
                            putExtra("EXTRA_PRODUCT_ITEM_COLOR_ID", colorId)
                            putExtra("EXTRA_PRODUCT_ITEM_NAME", title)
                            putExtra("EXTRA_PRODUCT_ITEM_REMOTE_REQUEST", true)
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        }
                        context.startActivity(intent)
                    }
                    PushType.category -> {
                        val categoryId =
                            if (data.isNull("categoryId")) 0 else data.getInt("categoryId")
                        val title = if (data.isNull("title")) "" else data.getString("title")
                        val intent =
                            Intent(context, ProductsActivity::class.java).apply {
                                putExtra("EXTRA_CATEGORY_ITEM_ID", categoryId)
                                putExtra("EXTRA_CATEGORY_NAME", title)
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            }
                        context.startActivity(intent)
                    }
                    PushType.cart -> {
                        val intent = Intent(context, CartActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        }
                        context.startActivity(intent)
                    }
                }
            }
        } catch (t: Throwable) {
            // getInt on a non-numeric value, a failed startActivity and an unknown type all end
            // here; the error is logged with the throwable and the tap otherwise has no effect.
            CustomLogger.reportError(
                "OneSignalNotificationOpenedHandler: Ошибка открытия пуша",
                t
            )
        }
    }

    /**
     * Opens NewsActivity as the default start screen; when context is null nothing is started.
     */
    private fun startApplication(context: Context?) {
        val intent = Intent(context, NewsActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }
        context?.startActivity(intent)
    }
}
