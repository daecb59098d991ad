/*
 * Robolectric tests of the home news screen: its lists, what each tap starts, the update offer and
 * offline start. Taps are checked through the intents Screens.tap returns. The shop's reported
 * version drives the update dialog, so one test changes it and restores it. The offline test first
 * loads home online so stored news exists when the shop is unreachable.
 */
package com.callenex.bsw.view.news

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import com.callenex.bsw.data.model.NewsItem
import com.callenex.bsw.view.Screens.offline
import com.callenex.bsw.view.Screens.rows
import com.callenex.bsw.view.Screens.start
import com.callenex.bsw.view.Screens.tap
import com.callenex.bsw.view.category.CategoryActivity
import com.callenex.bsw.view.product.ProductActivity
import com.callenex.bsw.view.product.ProductsActivity
import com.callenex.bsw.view.search.SearchActivity
import com.callenex.bsw.view.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NewsActivityTest {

    /**
     * Used to read the package info, strings and the shadow application.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestShop.start()

    private fun screen(intent: Intent) = intent.component?.className

    /**
     * Waits for a dialog to show and hands back the latest one as an AlertDialog.
     */
    private fun dialog(): AlertDialog {
        TestShop.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun homeShowsNewsTilesAndRecommendedAndOffersANewerVersion() {
        // The manifest's version against a newer one from the shop
        val installed = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        TestShop.server!!.setVersion("1.1")
        try {
            val home = start(NewsActivity::class.java)
            // The news, bottom news and category tile lists must all fill before the dialog is
            // read.
            rows(home, R.id.news_recycler_view, 3)
            rows(home, R.id.news_bottom_recycler_view, 2)
            rows(home, R.id.list_categories_index, 3)
            TestShop.waitFor { home.findViewById<RecyclerView>(R.id.list_recommended_products).childCount > 0 }
            // Its positive button opens the app's store page, built from the package name.
            val update = tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE))
            assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", update.dataString)
        } finally {
            TestShop.server!!.setVersion(installed)
        }
    }

    @Test
    fun homeTapsOpenDetailsOrTheRedirectAndTheFootersAct() {
        val home = start(NewsActivity::class.java)
        val news = rows(home, R.id.news_recycler_view, 3)
        // An info item opens its details even when it names a category
        tap(news[0]).let {
            assertEquals(NewsDetailsActivity::class.java.name, screen(it))
            // The whole news item is passed as a serializable extra, and this one has id 1.
            assertEquals(1, (it.getSerializableExtra("EXTRA_NEWS_ITEM") as NewsItem).id)
        }
        // A redirect opens its category's list, or its product
        tap(news[1]).let {
            assertEquals(ProductsActivity::class.java.name, screen(it))
            // This redirect names category 156 and opens its product list.
            assertEquals(156, it.getIntExtra("EXTRA_CATEGORY_ITEM_ID", 0))
        }
        tap(news[2]).let {
            assertEquals(ProductActivity::class.java.name, screen(it))
            // This redirect names product 2 in colour 3.
            assertEquals(2, it.getIntExtra("EXTRA_PRODUCT_ITEM_ID", 0))
            assertEquals(3, it.getIntExtra("EXTRA_PRODUCT_ITEM_COLOR_ID", 0))
        }
        // The second tile passes index 2, which the catalogue uses to open straight at that tile's
        // subcategories.
        tap(rows(home, R.id.list_categories_index, 3)[1]).let {
            assertEquals(CategoryActivity::class.java.name, screen(it))
            assertEquals(2, it.getIntExtra("EXTRA_CATEGORY_INDEX_ID", 0))
        }
        val recommended = home.findViewById<RecyclerView>(R.id.list_recommended_products)
        TestShop.waitFor { recommended.childCount > 0 }
        // The recommended row is filled from the shop, so it is awaited first.
        assertEquals(ProductActivity::class.java.name, screen(tap(recommended.getChildAt(0))))
        // The shop's version is the app's own: no update offer
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(SearchActivity::class.java.name, screen(tap(home.findViewById(R.id.search_input))))
        // The call button dials the app's main phone string as the intent data.
        tap(home.findViewById(R.id.call_us_button)).let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals(app.getString(R.string.app_main_phone), it.data?.schemeSpecificPart)
        }
        // The social app when installed, else its web page
        assertEquals(app.getString(R.string.info_vk_linkApp), tap(home.findViewById<View>(R.id.soc_vk_button)).dataString)
        // From here an intent with no matching activity throws on start, so the button falls back
        // to the web page.
        shadowOf(app).checkActivities(true)
        tap(home.findViewById<View>(R.id.soc_vk_button)).let {
            assertEquals(WebActivity::class.java.name, screen(it))
            assertEquals(app.getString(R.string.info_vk_link), it.getStringExtra("EXTRA_WEB_URL"))
        }
    }

    @Test
    fun homeShowsTheAlertAndStoredNewsWhenTheServerIsDown() {
        // A first online start stores the news that the offline start then shows.
        rows(start(NewsActivity::class.java), R.id.news_recycler_view, 3)
        offline {
            val home = start(NewsActivity::class.java)
            // When the shop is unreachable an alert shows with a continue button, and the stored
            // news still fills both lists.
            assertEquals("Продолжить", dialog().getButton(DialogInterface.BUTTON_POSITIVE).text)
            rows(home, R.id.news_recycler_view, 3)
            rows(home, R.id.news_bottom_recycler_view, 2)
        }
    }
}
