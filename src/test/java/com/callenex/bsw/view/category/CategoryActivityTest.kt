/*
 * Robolectric tests of the catalogue screen. They check that parents open subcategories in the
 * same list, that a parent without subcategories and each subcategory open a product list with the
 * category id, and how the toolbar arrow and Back differ. A start with a tile index opens straight
 * at that tile's subcategories, and the offline helper checks that stored categories still show
 * when the shop is unreachable.
 */
package com.callenex.bsw.view.category

import android.view.View
import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import com.callenex.bsw.data.model.category.CategoryItem
import com.callenex.bsw.view.Screens.offline
import com.callenex.bsw.view.Screens.rows
import com.callenex.bsw.view.Screens.start
import com.callenex.bsw.view.Screens.tap
import com.callenex.bsw.view.news.NewsActivity
import com.callenex.bsw.view.product.ProductsActivity
import com.vicpin.krealmextensions.queryAll
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoryActivityTest {

    @Before
    fun setUp() = TestShop.start()

    /**
     * Maps rows to the text of their category name view, in row order.
     */
    private fun names(rows: List<View>) = rows.map { it.findViewById<TextView>(R.id.category_name).text.toString() }

    @Test
    fun catalogueOpensSubcategoriesAndListsAndBackGoesUpThenOut() {
        val catalogue = start(CategoryActivity::class.java)
        val parents = rows(catalogue, R.id.category_recycler_view, 4)
        assertEquals(listOf("Женщинам", "Мужчинам", "Детям", "Распродажа"), names(parents))
        // A parent without subcategories opens its list
        tap(parents[3]).let {
            assertEquals(ProductsActivity::class.java.name, it.component?.className)
            assertEquals(156, it.getIntExtra("EXTRA_CATEGORY_ITEM_ID", 0))
        }
        // A parent with subcategories replaces the rows in the same list rather than starting a
        // screen.
        parents[0].performClick()
        val subcategories = rows(catalogue, R.id.category_recycler_view, 3)
        assertEquals(listOf("Платья", "Блузки", "Летняя коллекция"), names(subcategories))
        assertEquals(12, tap(subcategories[1]).getIntExtra("EXTRA_CATEGORY_ITEM_ID", 0))

        // The toolbar arrow goes up a level, then system Back leaves
        catalogue.findViewById<View>(R.id.navigation_toolbar_back).performClick()
        // Back on the top-level rows. The arrow only went up a level and did not finish the
        // activity.
        rows(catalogue, R.id.category_recycler_view, 4)
        assertFalse(catalogue.isFinishing)
        // Categories loaded again while the top level shows replace its rows
        val fragment = catalogue.supportFragmentManager.findFragmentByTag("CategoryFragment") as CategoryFragment
        // The first two stored categories in sortOrder are handed in directly, and the list must
        // shrink to exactly those two.
        fragment.onItemsLoaded(CategoryItem().queryAll().sortedBy { it.sortOrder }.take(2), false)
        assertEquals(listOf("Женщинам", "Мужчинам"), names(rows(catalogue, R.id.category_recycler_view, 2)))
        // At the top level Back finishes the catalogue and starts the home news screen.
        catalogue.onBackPressed()
        assertTrue(catalogue.isFinishing)
        assertEquals(NewsActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
    }

    @Test
    fun aTileOpensItsSubcategoriesAndStoredCategoriesShowWhenTheServerIsDown() {
        val fromTile = start(CategoryActivity::class.java) { putExtra("EXTRA_CATEGORY_INDEX_ID", 2) }
        // rows waits for two children, and the outer wait repeats until those two hold the
        // expected names, covering rows that appear before their text is final.
        TestShop.waitFor { names(rows(fromTile, R.id.category_recycler_view, 2)) == listOf("Рубашки", "Брюки") }
        offline {
            // The stored categories from the online start above still fill the top level when the
            // shop cannot be reached.
            assertEquals("Женщинам", names(rows(start(CategoryActivity::class.java), R.id.category_recycler_view, 4))[0])
        }
    }
}
