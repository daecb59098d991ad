/*
 * Checks the orders screen of a logged-in user: a ViewPager with two pages, active and completed
 * orders, each a fragment holding a RecyclerView. Cards are read by asking the pager's adapter for
 * a page's fragment and binding every adapter position into a new view holder, so the test sees
 * each card whether or not it is laid out. After paying for and cancelling the first active order,
 * both pages are read again to see that order move.
 */
package com.callenex.bsw.view.personal.orders

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import com.callenex.bsw.view.personal.PersonalSteps.logIn
import com.callenex.bsw.view.personal.PersonalSteps.open
import com.callenex.bsw.view.personal.PersonalSteps.started
import com.callenex.bsw.view.personal.PersonalSteps.waitForMessage
import com.callenex.bsw.view.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrdersActivityTest {

    @Before
    fun setUp() = TestShop.start()

    /** The order cards of a page (0 active, 1 completed), as its list binds them. */
    private fun cards(pager: ViewPager, page: Int): List<View> {
        // instantiateItem gives the page's fragment, whose view must already exist; this is only
        // called after the pager has its adapter.
        val list = (pager.adapter!!.instantiateItem(pager, page) as Fragment).view!!.findViewById<RecyclerView>(R.id.orders_recycler_view)
        val adapter = list.adapter!!
        // Every position is bound into its own new holder of view type 0, giving one detached card
        // per order, in adapter order.
        return (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, position) }.itemView
        }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Checks only the card's own visibility, unlike PersonalSteps.shown, because these cards are
     * bound outside any layout and have no parent.
     */
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun ordersShowActiveAndCompletedNewestFirstAndPayAndCancel() {
        logIn("anna@example.com", "anna2024")
        val screen = open(OrdersActivity::class.java)
        val pager = screen.findViewById<ViewPager>(R.id.orders_slider)
        // The test waits for the pager's adapter to be set before reading any page.
        TestShop.waitFor { pager.adapter != null }
        val active = cards(pager, 0)
        // Two orders are active and one is completed; the ids are compared in card order.
        assertEquals(listOf("1001", "1002"), active.map { it.text(R.id.order_id_value) })
        assertEquals(listOf("1003"), cards(pager, 1).map { it.text(R.id.order_id_value) })
        // The first card's price is grouped by thousands with a space and ends with the rouble
        // sign, as in 6 970 Р.
        assertEquals(listOf("15.05.2024", "6 970 Р", "В обработке"),
                listOf(R.id.order_date_value, R.id.order_price_value, R.id.order_status_value).map { active[0].text(it) })
        // Only the first active order offers payment, while both can be cancelled.
        assertEquals(listOf(true, false), active.map { it.shown(R.id.pay_order_button) })
        assertEquals(listOf(true, true), active.map { it.shown(R.id.cancel_order_button) })

        active[0].findViewById<View>(R.id.pay_order_button).performClick()
        started().let {
            assertEquals(WebActivity::class.java.name, it.component!!.className)
            assertEquals("Оплата заказа №1001", it.getStringExtra("EXTRA_WEB_TITLE"))
            // Only the end of the payment address is checked: it must carry the order id 1001.
            assertEquals(true, it.getStringExtra("EXTRA_WEB_URL")!!.endsWith("orderId=1001"))
        }
        // Cancelling is confirmed by the footer message, and then both pages are built again from
        // their adapters.
        active[0].findViewById<View>(R.id.cancel_order_button).performClick()
        screen.waitForMessage("Заказ №1001 отменен")
        assertEquals(listOf("1002"), cards(pager, 0).map { it.text(R.id.order_id_value) })
        // The cancelled order now comes first on the completed page with its new status, ahead of
        // the delivered one.
        assertEquals(listOf("1001 Отменен", "1003 Доставлен"), cards(pager, 1).map { "${it.text(R.id.order_id_value)} ${it.text(R.id.order_status_value)}" })
    }
}
