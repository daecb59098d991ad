/*
 * A Robolectric test of the filter screen opened from the Sale product list. It checks a price
 * sort, a size choice and clearing. Each filter screen is built from the intent the filter button
 * started. Choices made in one build are expected back in the next and in the list it came from,
 * even though the same intent is reused every time.
 */
package com.callenex.bsw.view.common.filter

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import com.callenex.bsw.view.Screens.start
import com.callenex.bsw.view.Screens.tap
import com.callenex.bsw.view.product.ProductsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FilterActivityTest {

    @Before
    fun setUp() = TestShop.start()

    /** Opens the dialog of the row and picks its item with this text. */
    private fun choose(filter: FilterActivity, rowId: Int, item: String) {
        // Tapping the row opens a dialog of choices, which is awaited before it is read.
        filter.findViewById<TextView>(rowId).performClick()
        TestShop.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val items = dialog.listView
        // Finds the first position whose item text matches. first throws if no item matches, which
        // fails the test.
        val position = (0 until items.adapter.count).first { items.adapter.getItem(it).toString() == item }
        items.performItemClick(null, position, position.toLong())
        // Clicked only if the dialog is still open after the item click, and only when it has a
        // positive button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.takeIf { dialog.isShowing }?.performClick()
        // The choice counts only once the dialog has closed.
        TestShop.waitFor { !dialog.isShowing }
    }

    @Test
    fun filterSortsByPriceAndKeepsChosenSizesInTheListItCameFrom() {
        // Category 156 is the Sale list, which holds three products in this shop.
        val sale = start(ProductsActivity::class.java) { putExtra("EXTRA_CATEGORY_ITEM_ID", 156) }
        val list = sale.findViewById<RecyclerView>(R.id.products_recycler_view)
        TestShop.waitFor { list.adapter!!.itemCount == 3 }
        // With no first child, the safe calls give null, and null.toString() is the string "null".
        // A wait on a title just keeps polling until a row is bound.
        fun firstTitle() = list.getChildAt(0)?.findViewById<TextView>(R.id.product_title)?.text.toString()
        assertEquals("Платье летнее", firstTitle())
        // tap returns the intent without showing the filter screen. It is built below from this
        // intent, three times.
        val toFilter = tap(sale.findViewById(R.id.filter_input_btn))

        var filter = Robolectric.buildActivity(FilterActivity::class.java, toFilter).setup().get()
        choose(filter, R.id.select_price_filter, "По возрастанию")
        assertEquals("По возрастанию", filter.findViewById<TextView>(R.id.select_price_filter_value).text.toString())
        // Apply finishes the filter, and the list behind it re-sorts.
        filter.findViewById<View>(R.id.apply_button).performClick()
        assertTrue(filter.isFinishing)
        // Ascending price puts the children's T-shirt first.
        TestShop.waitFor { firstTitle() == "Футболка детская" }

        filter = Robolectric.buildActivity(FilterActivity::class.java, toFilter).setup().get()
        // A new build from the same intent still shows the ascending sort, so the choice is kept
        // outside the intent.
        assertEquals("По возрастанию", filter.findViewById<TextView>(R.id.select_price_filter_value).text.toString())
        // The size row is tapped only once it has a click listener, since it has none until the
        // screen has set it up.
        TestShop.waitFor { filter.findViewById<TextView>(R.id.select_size_filter).hasOnClickListeners() }
        choose(filter, R.id.select_size_filter, "L")
        assertEquals("L", filter.findViewById<TextView>(R.id.select_size_filter_value).text.toString())
        filter.findViewById<View>(R.id.apply_button).performClick()
        // Size L keeps two of the three products, with the sort still ascending.
        TestShop.waitFor { list.adapter!!.itemCount == 2 && firstTitle() == "Рубашка льняная" }

        // Clear drops the sort and the sizes
        filter = Robolectric.buildActivity(FilterActivity::class.java, toFilter).setup().get()
        // The toolbar button clears both choices before Apply.
        filter.findViewById<View>(R.id.navigation_toolbar_button).performClick()
        assertEquals("Без сортировки", filter.findViewById<TextView>(R.id.select_price_filter_value).text.toString())
        assertEquals("Все", filter.findViewById<TextView>(R.id.select_size_filter_value).text.toString())
        filter.findViewById<View>(R.id.apply_button).performClick()
        // With no sort and all sizes, the list is back to its first order and length.
        TestShop.waitFor { list.adapter!!.itemCount == 3 && firstTitle() == "Платье летнее" }
    }
}
