/*
 * Checks that a product card seen once online can be shown again when TestShop runs offline. The
 * first visit stores the ProductItem; the test then clears the description in that stored copy,
 * and a second card opened inside offline must show the same title and price. The description view
 * then holds only line-break text, which is what the card shows when the stored description is
 * null.
 */
package com.callenex.bsw.view.product

import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import com.callenex.bsw.data.model.product.ProductItem
import com.callenex.bsw.view.Screens.offline
import com.callenex.bsw.view.Screens.start
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductFragmentOfflineTest {

    @Before
    fun setUp() = TestShop.start()

    // Opened as the product list opens it
    private fun shirt() = start(ProductActivity::class.java) {
        putExtra("EXTRA_PRODUCT_ITEM_ID", 4)
        putExtra("EXTRA_PRODUCT_ITEM_COLOR_ID", 6)
        putExtra("EXTRA_PRODUCT_ITEM_GENDER", 2)
        putExtra("EXTRA_PRODUCT_ITEM_NAME", "Рубашка льняная")
    }

    /**
     * The product counts as loaded only when both the title and the formatted price have reached
     * their views.
     */
    private fun shows(product: ProductActivity) = product.findViewById<TextView>(R.id.product_title).text.toString() == "Рубашка льняная" &&
            product.findViewById<TextView>(R.id.product_price).text.toString() == "2 090 руб."

    @Test
    fun productStoredEarlierShowsWhenTheServerIsDown() {
        val online = shirt()
        TestShop.waitFor { shows(online) }
        // Stored with its attributes but no description: no text stands for the description
        ProductItem().queryFirst { equalTo("id", "4_6_2") }!!.apply { description = null }.save()
        offline {
            val product = shirt()
            TestShop.waitFor { shows(product) }
            // The expected text is a carriage return, a line feed and a space, with nothing from a
            // description.
            assertEquals("\r\n ", product.findViewById<TextView>(R.id.product_description).text.toString())
        }
    }
}
