/*
 * Checks that the sale screen lists three products with its action banner, and that back both
 * finishes it and starts the news screen, read from the application's shadow.
 */
package com.callenex.bsw.view.sale

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import com.callenex.bsw.view.Screens.start
import com.callenex.bsw.view.news.NewsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SaleActivityTest {

    @Before
    fun setUp() = TestShop.start()

    @Test
    fun saleListsCategory156WithItsActionsAndBackGoesHome() {
        val sale = start(SaleActivity::class.java)
        // No extras are passed, so the screen must find its own category. The list and the banner
        // are each awaited until they hold the expected values.
        TestShop.waitFor { sale.findViewById<RecyclerView>(R.id.products_recycler_view).adapter!!.itemCount == 3 }
        TestShop.waitFor { sale.findViewById<TextView>(R.id.action_title).text.toString() == "Распродажа: последние размеры" }
        sale.onBackPressed()
        assertTrue(sale.isFinishing)
        assertEquals(NewsActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
    }
}
