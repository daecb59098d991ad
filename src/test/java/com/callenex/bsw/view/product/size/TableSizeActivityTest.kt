/*
 * Opens size table 1 and checks how its cells are split between two TableLayouts: a header with
 * one row of column titles and a body with one row per size. cell assumes every child is a
 * TableRow of TextViews.
 */
package com.callenex.bsw.view.product.size

import android.content.Intent
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TableSizeActivityTest {

    @Before
    fun setUp() = TestShop.start()

    private fun TableLayout.cell(row: Int, column: Int) = ((getChildAt(row) as TableRow).getChildAt(column) as TextView).text

    @Test
    fun tableShowsTheHeaderRowAndTheBodyRows() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TableSizeActivity::class.java)
            .putExtra("EXTRA_TABLE_SIZE_ID", 1)
        val activity = Robolectric.buildActivity(TableSizeActivity::class.java, intent).setup().get()
        val header = activity.findViewById<TableLayout>(R.id.table_size_title_id)
        val body = activity.findViewById<TableLayout>(R.id.table_size_id)
        // Only the body is awaited; by then the header must already hold its row.
        TestShop.waitFor { body.childCount > 0 }

        assertEquals(1, header.childCount)
        assertEquals("Размер", header.cell(0, 0))
        assertEquals("Бёдра", header.cell(0, 3))
        // Four body rows, with XS in the first row and 100 in column 3 of the last.
        assertEquals(4, body.childCount)
        assertEquals("XS", body.cell(0, 0))
        assertEquals("100", body.cell(3, 3))
    }
}
