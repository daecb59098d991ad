/*
 * Types a query on the search screen and checks the screens its server results open. A category
 * row starts the product list with the category's id and name, and a product row starts the
 * product card with the product's id. The main looper is advanced by hand so that the delayed
 * search runs.
 */
package com.callenex.bsw.view.search

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import com.callenex.bsw.view.Screens.rows
import com.callenex.bsw.view.Screens.start
import com.callenex.bsw.view.Screens.tap
import com.callenex.bsw.view.product.ProductActivity
import com.callenex.bsw.view.product.ProductsActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @Before
    fun setUp() = TestShop.start()

    @Test
    fun typedTextGivesServerResultsThatOpenTheirScreens() {
        val search = start(SearchActivity::class.java)
        search.findViewById<EditText>(R.id.search_input).setText("рубашк")
        // The search waits for typing to pause
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        val results = rows(search, R.id.search_results_view, 3)
        // Rows are picked by their text, not their position, so the test does not depend on the
        // order of the results.
        val texts = results.map { it.findViewById<TextView>(R.id.search_item).text.toString() }
        // A category row names the category it opens
        tap(results[texts.indexOf("рубашк в Рубашки")]).let {
            assertEquals(ProductsActivity::class.java.name, it.component?.className)
            // The id and name are the two extras that dresses in ProductsActivityTest passes for
            // category 11.
            assertEquals(21, it.getIntExtra("EXTRA_CATEGORY_ITEM_ID", 0))
            assertEquals("Рубашки", it.getStringExtra("EXTRA_CATEGORY_NAME"))
        }
        tap(results[texts.indexOf("Рубашка льняная")]).let {
            assertEquals(ProductActivity::class.java.name, it.component?.className)
            assertEquals(4, it.getIntExtra("EXTRA_PRODUCT_ITEM_ID", 0))
        }
    }
}
