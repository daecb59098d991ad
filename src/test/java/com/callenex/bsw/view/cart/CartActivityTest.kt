/*
 * Robolectric tests of the cart screen, the order request, stock-check answers and the checkout
 * web page. Each test starts from TestShop.start() and fills the cart through the same
 * CartPresenterImpl.addItem call the product card uses. It then opens screens with Screens.start
 * and reads their rows, the total and the badge on the bottom bar. A tap is checked through the
 * intent it starts, not by showing the next screen. The offline helper swaps the object graph to
 * check the order button when the stock check cannot reach the shop.
 */
package com.callenex.bsw.view.cart

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import com.callenex.bsw.data.model.account.Account
import com.callenex.bsw.data.model.cart.Cart
import com.callenex.bsw.data.model.product.ProductItem
import com.callenex.bsw.data.model.product.ProductOffer
import com.callenex.bsw.data.model.purchase.PurchaseServerResponse
import com.callenex.bsw.presenter.cart.CartPresenterImpl
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.view.Screens.offline
import com.callenex.bsw.view.Screens.rows
import com.callenex.bsw.view.Screens.start
import com.callenex.bsw.view.Screens.tap
import com.callenex.bsw.view.base.BaseView
import com.callenex.bsw.view.news.NewsActivity
import com.callenex.bsw.view.news.NewsDetailsActivity
import com.callenex.bsw.view.product.ProductActivity
import com.callenex.bsw.view.web.WebActivity
import com.callenex.navigation.NavigationFragment
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

// A screen tall enough for five cart rows
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class CartActivityTest {

    /**
     * Runs before every test, so each test adds its cart units and account after the shop is
     * started.
     */
    @Before
    fun setUp() = TestShop.start()

    /** Adds one unit to the cart as the product card's add to cart does. */
    private fun add(offerId: Int, size: String, price: Int, name: String = "Платье летнее", type: String? = "sale", oldPrice: Int? = 3990) {
        // With the default type and oldPrice, the row shows a crossed-out old price. Passing null
        // for both gives a row whose old-price text is empty, as the second row in the first test
        // shows.
        val item = ProductItem().apply { this.name = name; this.price = price; this.oldPrice = oldPrice; this.type = type; colorId = 1; gender = 1 }
        // The offer id is what the cart and the order request key on. The size is shown in the row
        // as "Размер: S".
        val offer = ProductOffer().apply { productOfferId = offerId; this.size = size }
        // Both callbacks are empty, so an error or info message from addItem is dropped. A failed
        // add shows up only as a missing row later.
        CartPresenterImpl().addItem(item, offer, object : BaseView {
            override fun onError(throwable: Throwable?) {}
            override fun showInfoMessage(text: CharSequence) {}
        })
    }

    /**
     * Reads the text of the TextView with this id under view, as a String so it can be compared
     * with plain literals.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** The count on the CART tab (the fourth) of the screen's bottom bar. */
    private fun cartCount(fragment: NavigationFragment): String {
        val bar = fragment.bottomNavigation!!
        // The bar's last child must hold all five tab views before getChildAt(3) can be read.
        // Waiting here keeps the badge read from running before the tabs are laid out.
        TestShop.waitFor { (bar.getChildAt(bar.childCount - 1) as ViewGroup).childCount == 5 }
        // An empty string means no count is shown. The tests expect this when the cart has no
        // units.
        return text((bar.getChildAt(bar.childCount - 1) as ViewGroup).getChildAt(3), R.id.bottom_custom_navigation_notification)
    }

    /** Drags the row to the left over most of the list's width, as a finger does. */
    private fun swipe(list: RecyclerView, row: View) {
        // One down time is shared by all four events, and event i is stamped time + i*10 ms, which
        // gives 0, 10, 20 and 30 ms after the down.
        val time = SystemClock.uptimeMillis()
        // row.top is relative to the list, so y is the row's vertical middle in the coordinates
        // the list's touch events use.
        val y = row.top + row.height / 2f
        // x is a fraction of the list's width. For a 1000 px list the finger goes down at 900,
        // moves to 800 and then 100, and lifts at 100: a leftward drag over 80% of the width.
        listOf(MotionEvent.ACTION_DOWN to 0.9f, MotionEvent.ACTION_MOVE to 0.8f, MotionEvent.ACTION_MOVE to 0.1f, MotionEvent.ACTION_UP to 0.1f)
                .forEachIndexed { i, (action, x) -> list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, list.width * x, y, 0)) }
        // Idling the main looper for a second runs the swipe's posted work and animations, so the
        // removal has finished before rows are read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun cartShowsItemsAndTotalOpensProductAndActionsSwipeRemovesAndBackGoesHome() {
        // Two units of different offers. The first keeps the default old price of 3990; the second
        // has no type and no old price.
        add(101, "S", 2990)
        add(301, "XS", 1990, "Блузка шёлковая", null, null)
        val cart = start(CartActivity::class.java)
        // Kept so cartCount can read the bottom bar of this screen's fragment, which is found by
        // its tag.
        val fragment = cart.supportFragmentManager.findFragmentByTag("CartFragment") as CartFragment
        val list = cart.findViewById<RecyclerView>(R.id.cart_recycler_view)
        var rows = rows(cart, R.id.cart_recycler_view, 2)
        // Amounts are shown with a space between thousands and a "руб." suffix: 3990 becomes "3
        // 990 руб.".
        assertEquals(listOf("Платье летнее", "Размер: S", "3 990 руб.", "2 990 руб."),
                listOf(R.id.product_name, R.id.product_size, R.id.product_old_price, R.id.product_price).map { text(rows[0], it) })
        assertEquals(listOf("Блузка шёлковая", "", "1 990 руб."), listOf(R.id.product_name, R.id.product_old_price, R.id.product_price).map { text(rows[1], it) })
        // The total is the sum of the unit prices: 2990 + 1990 = 4980, shown as "4 980 руб.".
        assertEquals("4 980 руб.", text(cart.window.decorView, R.id.text_cart_total))
        // The badge counts units in the cart, two here.
        assertEquals("2", cartCount(fragment))
        // Tapping a row opens the product card for that row's offer, 301, the id passed to add.
        tap(rows[1]).let {
            assertEquals(ProductActivity::class.java.name, it.component?.className)
            assertEquals(301, it.getIntExtra("EXTRA_PRODUCT_ITEM_OFFER_ID", 0))
        }

        // The actions strip of the cart page: the arrows cycle it, the title opens the action
        val title = cart.findViewById<TextView>(R.id.action_title)
        // The strip is filled from the shop, so the first title is awaited. The left arrow's
        // switch is checked right after the click, with no wait.
        TestShop.waitFor { title.text.toString() == "Скидка 10% на первый заказ" }
        cart.findViewById<View>(R.id.left_action_button).performClick()
        assertEquals("Футболки детские -40%", title.text.toString())
        // The title opens the action's details screen, marked as coming from the top actions
        // strip.
        tap(title).let {
            assertEquals(NewsDetailsActivity::class.java.name, it.component?.className)
            assertTrue(it.getBooleanExtra("EXTRA_TOP_ACTIONS", false))
        }

        // The swipe removes the first row. Rows are read again because the views under the list
        // may have changed.
        swipe(list, rows[0])
        rows = rows(cart, R.id.cart_recycler_view, 1)
        assertEquals("Блузка шёлковая", text(rows[0], R.id.product_name))
        // With only the 1990 unit left, the total and the badge both follow it.
        assertEquals("1 990 руб.", text(cart.window.decorView, R.id.text_cart_total))
        assertEquals("1", cartCount(fragment))
        swipe(list, rows[0])
        // Waits on the adapter's item count, which reflects the cart data rather than laid-out
        // views, before checking the empty state.
        TestShop.waitFor { list.adapter!!.itemCount == 0 }
        assertEquals("Ваша корзина пуста", text(cart.window.decorView, R.id.frame_error_text_value))
        assertEquals("0 руб.", text(cart.window.decorView, R.id.text_cart_total))
        // At zero units the badge shows nothing, not "0". The order button is dimmed to half
        // opacity.
        assertEquals("", cartCount(fragment))
        assertEquals(0.5f, cart.findViewById<View>(R.id.do_order_button).alpha)

        // Back from the cart finishes it and starts the home news screen.
        cart.onBackPressed()
        assertTrue(cart.isFinishing)
        assertEquals(NewsActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
    }

    @Test
    fun orderSendsTheCartMergedByOfferAndOpensThePurchasePage() {
        add(101, "S", 2990)
        add(301, "XS", 1990, "Блузка шёлковая", null, null)
        // The same offer twice gives three rows on screen, but the order below sends offer 101
        // once with quantity 2.
        add(101, "S", 2990)
        // A signed-in customer
        Account().apply { token = "session-1" }.save()
        val cart = start(CartActivity::class.java)
        rows(cart, R.id.cart_recycler_view, 3)
        // The order button opens the in-app web page titled for checkout, flagged as the cart's
        // page.
        val page = tap(cart.findViewById(R.id.do_order_button))
        assertEquals(WebActivity::class.java.name, page.component?.className)
        assertEquals("Оформление заказа", page.getStringExtra("EXTRA_WEB_TITLE"))
        assertTrue(page.getBooleanExtra("EXTRA_WEB_CART_CATEGORY", false))
        // Everything the purchase page needs rides in the URL's query: route, session token,
        // device id, push player id and the products JSON.
        val url = Uri.parse(page.getStringExtra("EXTRA_WEB_URL"))
        assertEquals("api/v4/purchase", url.getQueryParameter("route"))
        assertEquals("session-1", url.getQueryParameter("token"))
        assertEquals(AppDelegate.deviceId(), url.getQueryParameter("deviceId"))
        assertEquals(AppDelegate.oneSignalId(), url.getQueryParameter("onsplayer_id"))
        // Each product line is reduced to [offerId, quantity, price] as ints. A set is compared,
        // so the lines' order does not matter, and the price stays the unit price, 2990 rather
        // than 5980.
        val products = JsonParser.parseString(url.getQueryParameter("products")).asJsonArray
                .map { it.asJsonObject.let { line -> listOf("offerId", "quantity", "price").map { key -> line.get(key).asInt } } }
        assertEquals(setOf(listOf(101, 2, 2990), listOf(301, 1, 1990)), products.toSet())
    }

    @Test
    fun stockCheckErrorsGreyMissingUnitsShowNewPricesOrAskToCallSupport() {
        // The shop asks 1990 for this blouse now, for each of its two units
        repeat(2) { add(301, "XS", 2500, "Блузка шёлковая", null, null) }
        // Two units of one offer show as two rows; they are not merged on screen.
        val cart = start(CartActivity::class.java)
        val fragment = cart.supportFragmentManager.findFragmentByTag("CartFragment") as CartFragment
        // The notify view is looked up on every call, since it may not exist until a message is
        // shown. Until then this gives null.
        val message = { cart.findViewById<TextView>(R.id.frame_notify_message_value)?.text?.toString() }
        rows(cart, R.id.cart_recycler_view, 2)
        // The order button first runs a stock check. This answer reports changed prices instead of
        // opening the purchase page.
        cart.findViewById<View>(R.id.do_order_button).performClick()
        TestShop.waitFor { message() == "Некоторые цены были изменены." }
        // Each unit takes the shop's new price, so the total becomes 2 × 1990 = 3980.
        assertEquals(listOf("1 990 руб.", "1 990 руб."), rows(cart, R.id.cart_recycler_view, 2).map { text(it, R.id.product_price) })
        assertEquals("3 980 руб.", text(cart.window.decorView, R.id.text_cart_total))

        // Three units of a size with two in stock: one unit greys out, and missing stock goes
        // before the changed price the same answer holds
        repeat(3) { add(103, "L", 2990) }
        // The screen loaded the cart when it started, so the three new units appear only after an
        // explicit reload: 2 + 3 = 5 rows.
        fragment.cartPresenter.loadCartItems()
        rows(cart, R.id.cart_recycler_view, 5)
        cart.findViewById<View>(R.id.do_order_button).performClick()
        TestShop.waitFor { message() == "Некоторых товаров нет в наличии." }
        val rows = rows(cart, R.id.cart_recycler_view, 5)
        // Only the row at index 2 gets the not-in-stock label. That row also hides its size and
        // gets a colour filter on its image, while row 3 keeps none.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE), rows.map { it.findViewById<View>(R.id.product_not_in_stock_label).visibility })
        assertEquals(View.GONE, rows[2].findViewById<View>(R.id.product_size).visibility)
        assertNotNull(rows[2].findViewById<ImageView>(R.id.product_image).colorFilter)
        assertNull(rows[3].findViewById<ImageView>(R.id.product_image).colorFilter)

        // An ERROR with neither list
        fragment.onCheckedError(Gson().fromJson("""{"status":"error","message":"Ошибка"}""", PurchaseServerResponse::class.java))
        assertEquals("Ошибка. Обратитесь в службу поддержки.", message())

        // A stock check that never reaches the shop gives the order button back
        offline {
            // A new screen inside offline reads the five units still stored from the steps above.
            val again = start(CartActivity::class.java)
            val order = again.findViewById<View>(R.id.do_order_button)
            rows(again, R.id.cart_recycler_view, 5)
            order.performClick()
            // The progress bar going away marks the end of the failed check. After it, the button
            // must take taps again at full opacity.
            TestShop.waitFor { again.findViewById<View>(R.id.frame_progress_bar).visibility == View.GONE }
            assertTrue(order.isClickable)
            assertEquals(1f, order.alpha)
        }
    }

    @Test
    fun webPageShowsProgressDialsPhoneLinksAndCheckoutSuccessEmptiesTheCart() {
        add(101, "S", 2990)
        add(301, "XS", 1990, "Блузка шёлковая", null, null)
        val url = "https://store.example/index.php?route=api/v4/purchase&hideTopBar=1"
        // The same three extras the order button sends, set here by hand so the web screen can be
        // tested without a stock check.
        val web = start(WebActivity::class.java) {
            putExtra("EXTRA_WEB_URL", url)
            putExtra("EXTRA_WEB_TITLE", "Оформление заказа")
            putExtra("EXTRA_WEB_CART_CATEGORY", true)
        }
        // Cast to NavigationFragment only, since the test needs just its view and its bottom bar.
        val fragment = web.supportFragmentManager.findFragmentByTag("WebFragment") as NavigationFragment
        val page = web.findViewById<WebView>(R.id.info_link_web_view)
        val progress = { web.findViewById<View>(R.id.frame_progress_bar).visibility }
        // The shadow records the last URL the WebView was asked to load, which must be the given
        // one unchanged.
        assertEquals(url, shadowOf(page).lastLoadedUrl)
        assertEquals("Оформление заказа", text(fragment.view!!, R.id.navigation_toolbar_title))
        // Progress shows from the start and stays until a page finishes.
        assertEquals(View.VISIBLE, progress())
        assertEquals("2", cartCount(fragment))

        // The WebView here is the host's: the client is handed what a page would reach
        val client = shadowOf(page).webViewClient
        client.onPageFinished(page, url)
        assertEquals(View.GONE, progress())
        // A phone link dials and the page stays where it was
        val delivery = "https://store.example/index.php?route=information/delivery"
        // Two history entries make the delivery page the current one, so the test can check that
        // the phone link leaves it there.
        listOf(url, delivery).forEach { shadowOf(page).pushEntryToHistory(it) }
        // Returning true means the app handled the link: a dial intent is started with the same
        // tel: data, and the WebView does not navigate.
        assertTrue(client.shouldOverrideUrlLoading(page, "tel:88000000000"))
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:88000000000", it.dataString)
        }
        assertEquals(delivery, page.url)
        // A link that opens a new window shows its page here
        val window = page.WebViewTransport()
        shadowOf(page).webChromeClient.onCreateWindow(page, false, true, Message.obtain(Handler(Looper.getMainLooper())).apply { obj = window })
        // The new window's client takes the link and returns true; the link then shows in the main
        // WebView, whose URL becomes the purchase URL.
        assertTrue(shadowOf(window.webView).webViewClient.shouldOverrideUrlLoading(window.webView, url))
        assertEquals(url, page.url)
        // Any page start shows progress again.
        client.onPageStarted(page, "https://store.example/index.php?route=checkout/cart", null)
        assertEquals(View.VISIBLE, progress())
        // Finishing an ordinary shop page leaves the cart alone: the badge still reads 2.
        client.onPageFinished(page, "https://store.example/index.php?route=checkout/cart")
        assertEquals("2", cartCount(fragment))
        // Finishing the checkout success route empties the cart. The badge clears, and the stored
        // Cart has no items; a missing Cart also counts as zero.
        client.onPageFinished(page, "https://store.example/index.php?route=checkout/success&transactionId=7&amount=4980")
        assertEquals("", cartCount(fragment))
        assertEquals(0, Cart().queryFirst()?.items?.size ?: 0)
    }
}
