/*
 * Checks the frame that NavigationFragment puts around a screen and its bottom bar. The first test
 * opens the personal screen, checks the toolbar and content frame, and finds the row of five tabs
 * as the bar's last child. In that row the current tab is tinted, the four others start their
 * screens, and updateCartCount sets and clears the cart badge. The second test builds a bar by
 * hand, lays it out before and after putItems, and checks six tabs and a badge.
 */
package com.callenex.navigation

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.callenex.bsw.TestShop
import com.callenex.bsw.view.Screens.start
import com.callenex.bsw.view.Screens.tap
import com.callenex.bsw.view.cart.CartActivity
import com.callenex.bsw.view.category.CategoryActivity
import com.callenex.bsw.view.news.NewsActivity
import com.callenex.bsw.view.personal.PersonalActivity
import com.callenex.bsw.view.sale.SaleActivity
import com.callenex.navigation.view.bottom.CustomBottomNavigation
import com.callenex.navigation.view.bottom.CustomBottomNavigationItem
import com.callenex.navigation.view.bottom.CustomNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationFragmentTest {

    @Before
    fun setUp() = TestShop.start()

    @Test
    fun frameShowsToolbarContentAndTabsThatOpenTheirScreensAndTheCartCount() {
        val screen = start(PersonalActivity::class.java)
        // The cast only passes if the fragment tagged PersonalFragment is a NavigationFragment.
        val fragment = screen.supportFragmentManager.findFragmentByTag("PersonalFragment") as NavigationFragment
        val view = fragment.view!!
        assertEquals("Личный кабинет", view.findViewById<TextView>(R.id.navigation_toolbar_title).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.navigation_toolbar_phone).visibility)
        assertNotNull(view.findViewById<View>(R.id.main_fragment_frame).findViewById<View>(R.id.personal_fragment_id))

        val bar = fragment.bottomNavigation!!
        // The tab row is taken as the last child, so the wait works whether or not the background
        // has been added yet.
        TestShop.waitFor { (bar.getChildAt(bar.childCount - 1) as ViewGroup).childCount == 5 }
        // Built before its first layout and again at it: one background and one row of tabs
        assertEquals(2, bar.childCount)
        val tabs = bar.getChildAt(bar.childCount - 1) as ViewGroup
        val tab = { index: Int -> tabs.getChildAt(index) }
        // The current tab (ACCOUNT) is tinted and not clickable
        assertNull(tab(0).findViewById<ImageView>(R.id.bottom_custom_navigation_item_icon).colorFilter)
        assertNotNull(tab(4).findViewById<ImageView>(R.id.bottom_custom_navigation_item_icon).colorFilter)
        assertFalse(tab(4).hasOnClickListeners())
        listOf(SaleActivity::class.java, CategoryActivity::class.java, NewsActivity::class.java, CartActivity::class.java)
                .forEachIndexed { index, opened -> assertEquals(opened.name, tap(tab(index)).component?.className) }

        val badge = { index: Int -> tab(index).findViewById<TextView>(R.id.bottom_custom_navigation_notification).text.toString() }
        fragment.updateCartCount(3)
        // The count goes on tab 3, the cart tab, and the other tabs keep empty badges. A count of
        // 0 clears the badge instead of showing "0".
        assertEquals(listOf("", "", "", "3", ""), (0..4).map(badge))
        fragment.updateCartCount(0)
        assertEquals("", badge(3))
    }

    @Test
    fun barLaidOutBeforeItsItemsThenGivenSixShowsSixTabsWithBadges() {
        val bar = CustomBottomNavigation(start(PersonalActivity::class.java))
        // The bar is laid out at 600 wide with no items and again at 1200 after six are put, so
        // putItems must build its tabs after a layout that had none.
        bar.layout(0, 0, 600, 56)
        bar.putItems((1..6).map { CustomBottomNavigationItem(it, com.callenex.bsw.R.drawable.nav_ic_home, null) })
        bar.layout(0, 0, 1200, 56)
        // Position 5 is the sixth and last tab.
        bar.setNotification(CustomNotification("2"), 5)
        val tabs = bar.getChildAt(bar.childCount - 1) as ViewGroup
        assertEquals(6, tabs.childCount)
        assertEquals("2", tabs.getChildAt(5).findViewById<TextView>(R.id.bottom_custom_navigation_notification).text.toString())
    }
}
