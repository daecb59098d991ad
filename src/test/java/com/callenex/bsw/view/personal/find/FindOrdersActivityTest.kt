/*
 * Searches orders by phone on FindOrdersActivity: the search type is chosen from an AlertDialog
 * list, the phone is typed and sent, and the statuses table is read back row by row. Each row is a
 * LinearLayout whose first two TextViews are joined with a space, so the header row and each
 * status row compare as one string.
 */
package com.callenex.bsw.view.personal.find

import android.support.v7.app.AlertDialog
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import com.callenex.bsw.view.personal.PersonalSteps.click
import com.callenex.bsw.view.personal.PersonalSteps.open
import com.callenex.bsw.view.personal.PersonalSteps.shown
import com.callenex.bsw.view.personal.PersonalSteps.text
import com.callenex.bsw.view.personal.PersonalSteps.type
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FindOrdersActivityTest {

    @Before
    fun setUp() = TestShop.start()

    @Test
    fun findsTheStatusesOfTheOrderOfAPhone() {
        val screen = open(FindOrdersActivity::class.java)
        // The settings button opens a choice dialog, and item 1 of its list is picked; after that
        // the search field's hint must name the phone search.
        screen.click(R.id.settings_input_btn)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        assertEquals("ПОИСК ПО ТЕЛЕФОНУ", screen.findViewById<EditText>(R.id.search_input).hint.toString())

        screen.type(R.id.search_input, "+7(903)123-45-67")
        screen.click(R.id.find_order_button)
        TestShop.waitFor { screen.shown(R.id.statuses_layout) }
        // The result header repeats the number exactly as typed, formatting included.
        assertEquals("Поиск по номеру: +7(903)123-45-67", screen.text(R.id.search_value))
        val rows = screen.findViewById<LinearLayout>(R.id.statuses_values_layout)
        // The first row is the column header, followed by one row per status of the found order.
        assertEquals(listOf("Дата Статус", "20.05.2024 Принят"), (0 until rows.childCount).map { row ->
            (rows.getChildAt(row) as LinearLayout).let { "${(it.getChildAt(0) as TextView).text} ${(it.getChildAt(1) as TextView).text}" }
        })
    }
}
