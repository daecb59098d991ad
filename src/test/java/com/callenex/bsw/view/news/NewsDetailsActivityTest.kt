/*
 * Checks the news details screen: NewsDetailsActivity starts with a NewsItem in the
 * EXTRA_NEWS_ITEM extra, shows the item's title, description and button text, and its go button
 * opens a different screen depending on which ids the item carries. Three items are tried in turn:
 * one with a category id, one with a product and colour id, and one with no ids.
 */
package com.callenex.bsw.view.news

import android.widget.Button
import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import com.callenex.bsw.data.model.NewsItem
import com.callenex.bsw.view.Screens.start
import com.callenex.bsw.view.Screens.tap
import com.callenex.bsw.view.category.CategoryActivity
import com.callenex.bsw.view.product.ProductActivity
import com.callenex.bsw.view.product.ProductsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewsDetailsActivityTest {

    @Before
    fun setUp() = TestShop.start()

    /**
     * Each case below calls this with its own item, so every tap is made on a screen started for
     * that item alone.
     */
    private fun details(item: NewsItem) = start(NewsDetailsActivity::class.java) { putExtra("EXTRA_NEWS_ITEM", item) }

    @Test
    fun detailsShowTheNewsAndTheButtonGoesToCategoryProductOrCatalogue() {
        val toCategory = details(NewsItem().apply {
            title = "Летняя коллекция"; description = "Новые платья"; buttonText = "Смотреть"; categoryId = 13
        })
        assertEquals("Летняя коллекция", toCategory.findViewById<TextView>(R.id.news_details_title).text.toString())
        assertEquals("Новые платья", toCategory.findViewById<TextView>(R.id.news_details_description).text.toString())
        val go = toCategory.findViewById<Button>(R.id.news_details_go)
        assertEquals("Смотреть", go.text.toString())
        // tap gives the intent the button started; with categoryId 13 set, it must target
        // ProductsActivity and carry 13 as EXTRA_CATEGORY_ITEM_ID, where the 0 default would show
        // a missing extra.
        tap(go).let {
            assertEquals(ProductsActivity::class.java.name, it.component?.className)
            assertEquals(13, it.getIntExtra("EXTRA_CATEGORY_ITEM_ID", 0))
        }
        // Once it has sent the user on, the details screen is finishing.
        assertTrue(toCategory.isFinishing)

        // With no category but product 1 and colour 2, the button leads to ProductActivity with
        // both ids passed through unchanged; finishing is not checked in this case.
        val toProduct = details(NewsItem().apply { productId = 1; colorId = 2 })
        tap(toProduct.findViewById(R.id.news_details_go)).let {
            assertEquals(ProductActivity::class.java.name, it.component?.className)
            assertEquals(1, it.getIntExtra("EXTRA_PRODUCT_ITEM_ID", 0))
            assertEquals(2, it.getIntExtra("EXTRA_PRODUCT_ITEM_COLOR_ID", 0))
        }

        // An item with no ids falls back to the catalogue, CategoryActivity, and the screen
        // finishes as well.
        val toCatalogue = details(NewsItem())
        assertEquals(CategoryActivity::class.java.name, tap(toCatalogue.findViewById(R.id.news_details_go)).component?.className)
        assertTrue(toCatalogue.isFinishing)
    }
}
