/*
 * Robolectric tests of SplashActivity's launch routing. They cover a plain launch, category and
 * product links, and a link whose id cannot be parsed. Each test starts the splash with a main
 * intent, expects it to finish at once, and reads every intent it started. Home always comes
 * first, and a link adds its screen after home.
 */
package com.callenex.bsw.view.main

import android.content.Intent
import android.net.Uri
import com.callenex.bsw.TestShop
import com.callenex.bsw.view.news.NewsActivity
import com.callenex.bsw.view.product.ProductActivity
import com.callenex.bsw.view.product.ProductsActivity
import com.callenex.bsw.view.sale.SaleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() = TestShop.start()

    /** Starts SplashActivity as the launcher or a link does; gives the screens it opened, in order. */
    private fun launch(link: String? = null): List<Intent> {
        // With no link the intent carries no data, as a launcher start does.
        val intent = Intent(Intent.ACTION_MAIN).setData(link?.let { Uri.parse(it) })
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        assertTrue(splash.isFinishing)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Robolectric hands back the latest first
        return generateSequence { app.nextStartedActivity }.toList().reversed()
    }

    private fun screens(intents: List<Intent>) = intents.map { it.component!!.className }

    @Test
    fun launchOpensHome() {
        assertEquals(listOf(NewsActivity::class.java.name), screens(launch()))
    }

    @Test
    fun categoryLinkOpensItsListAndSaleForCategory156() {
        // A category link opens home and then the product list, passing the link's id and title.
        val list = launch("bsw://open?type=category&id=12&title=Shoes")
        assertEquals(listOf(NewsActivity::class.java.name, ProductsActivity::class.java.name), screens(list))
        assertEquals(12, list[1].getIntExtra("EXTRA_CATEGORY_ITEM_ID", 0))
        assertEquals("Shoes", list[1].getStringExtra("EXTRA_CATEGORY_NAME"))
        // Id 156 goes to SaleActivity instead of the plain product list.
        assertEquals(SaleActivity::class.java.name, screens(launch("bsw://open?type=category&id=156&title=Sale"))[1])
    }

    @Test
    fun productLinkOpensTheCard() {
        // Index 1 is the screen opened after home.
        val card = launch("bsw://open?type=product&id=5&color_id=2&gender=1&title=Boots")[1]
        assertEquals(ProductActivity::class.java.name, card.component!!.className)
        assertEquals(5, card.getIntExtra("EXTRA_PRODUCT_ITEM_ID", 0))
        assertEquals(2, card.getIntExtra("EXTRA_PRODUCT_ITEM_COLOR_ID", 0))
        assertEquals(1, card.getIntExtra("EXTRA_PRODUCT_ITEM_GENDER", 0))
        // The card is told to fetch the product from the shop rather than use stored data.
        assertTrue(card.getBooleanExtra("EXTRA_PRODUCT_ITEM_REMOTE_REQUEST", false))
    }

    @Test
    fun badLinkOpensOnlyHomeAndIsReported() {
        // The id "abc" fails to parse. Only home opens, and the NumberFormatException is logged
        // under the splash's tag.
        assertEquals(listOf(NewsActivity::class.java.name), screens(launch("bsw://open?type=category&id=abc")))
        assertTrue(ShadowLog.getLogsForTag("SplashActivity.openIfReceivedData").any { it.throwable is NumberFormatException })
    }
}
