/*
 * Drives the product list screen for category 11, after TestShop.start runs before every test. One
 * test checks the list, its action banner and text filtering, and the intents that a card and the
 * filter button start. The other checks that the list still fills when its opening is wrapped in
 * offline. Both open the screen through dresses.
 */
package com.callenex.bsw.view.product

import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import com.callenex.bsw.view.Screens.offline
import com.callenex.bsw.view.Screens.start
import com.callenex.bsw.view.Screens.tap
import com.callenex.bsw.view.common.filter.FilterActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductsActivityTest {

    @Before
    fun setUp() = TestShop.start()

    /**
     * Category 11 with its name: the same two extras that a search result row puts on the intent
     * it starts (see SearchActivityTest).
     */
    private fun dresses() = start(ProductsActivity::class.java) {
        putExtra("EXTRA_CATEGORY_ITEM_ID", 11)
        putExtra("EXTRA_CATEGORY_NAME", "Платья")
    }

    private fun list(activity: ProductsActivity) = activity.findViewById<RecyclerView>(R.id.products_recycler_view)

    @Test
    fun listShowsTheCategoryWithItsActionsFiltersByTextAndOpensCardAndFilter() {
        val products = dresses()
        TestShop.waitFor { list(products).adapter!!.itemCount == 2 }
        TestShop.waitFor { products.findViewById<TextView>(R.id.action_title).text.toString() == "Платье летнее -25%" }

        // Upper-case text must leave the one product whose title holds it in lower case, so the
        // filter ignores case. childCount is awaited as well as itemCount, so the row read next is
        // already laid out.
        products.findViewById<EditText>(R.id.search_input).setText("ВЕЧЕР")
        TestShop.waitFor { list(products).adapter!!.itemCount == 1 && list(products).childCount == 1 }
        val card = list(products).getChildAt(0)
        assertEquals("Платье вечернее", card.findViewById<TextView>(R.id.product_title).text.toString())
        tap(card).let {
            assertEquals(ProductActivity::class.java.name, it.component?.className)
            assertEquals(2, it.getIntExtra("EXTRA_PRODUCT_ITEM_ID", 0))
            assertEquals(11, it.getIntExtra("EXTRA_CATEGORY_ITEM_ID", 0))
        }
        // Deleting the text shows the whole category again
        products.findViewById<EditText>(R.id.search_input).setText("")
        TestShop.waitFor { list(products).adapter!!.itemCount == 2 }
        tap(products.findViewById(R.id.filter_input_btn)).let {
            assertEquals(FilterActivity::class.java.name, it.component?.className)
            assertEquals(11, it.getIntExtra("EXTRA_CATEGORY_ITEM_ID", 0))
        }
    }

    @Test
    fun storedProductsShowWhenTheServerIsDown() {
        // The online opening runs first, so when the second opening is wrapped in offline, there
        // is already an earlier load of the same two products to show.
        TestShop.waitFor { list(dresses()).adapter!!.itemCount == 2 }
        offline {
            val products = dresses()
            TestShop.waitFor { list(products).adapter!!.itemCount == 2 }
        }
    }
}
