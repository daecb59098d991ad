/*
 * Shows a size chart. onViewCreated injects the fields, gives the API to the presenter, registers
 * itself as the view and asks for the table whose id came in the activity's intent. The presenter
 * replies through onItemsLoaded or onError, and both hide the progress bar first. onItemsLoaded
 * turns each row of strings into a TableRow of TextViews, sending the first row to the header
 * table and the rest to the body table. onDestroy forwards the event to the presenter.
 */
package com.callenex.bsw.view.product.size

import android.app.Activity
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import com.callenex.bsw.R
import com.callenex.bsw.data.model.SizeTable
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.presenter.product.ITableSizePresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.view.constants.NavigationTopItemType
import com.callenex.bsw.view.extensions.hideProgressBar
import com.callenex.bsw.view.extensions.showErrorMessage
import com.callenex.navigation.AutoLayoutNavigationBuilder
import com.callenex.navigation.NavigationBuilder
import com.callenex.navigation.NavigationFragment

import javax.inject.Inject

class TableSizeFragment : NavigationFragment(), TableSizeView {

    @Inject
    lateinit var api: NetworkApiInterface
    @Inject
    lateinit var tableSizePresenter: ITableSizePresenter


    /**
     * This must run before api or tableSizePresenter is read, which is why onViewCreated calls it
     * first.
     */
    private fun inject() {
        AppDelegate.component.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        tableSizePresenter.onDestroy()
    }

    override fun onError(throwable: Throwable?) {
        hideProgressBar()
        showErrorMessage(throwable)
    }

    override fun onItemsLoaded(sizeTable: SizeTable) {
        hideProgressBar()
        val leftRows = activity?.findViewById<TableLayout>(R.id.table_size_title_id)
        val rightRows = activity?.findViewById<TableLayout>(R.id.table_size_id)
        val displayMetrics = DisplayMetrics()
        val windowManager = (context as Activity).windowManager
        windowManager.defaultDisplay?.getMetrics(displayMetrics)

        val resources = this.context!!.resources
        val scale = resources.displayMetrics.density
        // 20 dp in pixels. At density 2.0 this is 40 px, so on a 1080 px wide screen each cell is
        // 1080 / 2 - 40 = 500 px wide.
        val cellInset = (20 * scale).toInt()
        // The first row is the header and goes into its own table
        for((index, tableRow) in sizeTable.table.withIndex()){
            val row = TableRow(context)
            val lp = TableRow.LayoutParams()
            lp.height = (30 * scale).toInt()
            lp.width = TableRow.LayoutParams.WRAP_CONTENT
            lp.weight = 1.0f
            row.layoutParams = lp
            row.gravity = Gravity.CENTER_VERTICAL
            for((ix, tableCell) in tableRow.withIndex()){
                val label = TextView(context)
                val lpText = TableRow.LayoutParams()
                lpText.height = TableRow.LayoutParams.MATCH_PARENT
                lpText.width = displayMetrics.widthPixels / 2 - cellInset
                lpText.weight = 1.0f
                lpText.setMargins(0,0,0,0)

                label.text = tableCell
                label.setBackgroundResource(R.color.colorMainText)
                label.setTextColor(resources.getColor(R.color.colorEmptyBarBackground))

                // Odd-indexed columns swap the two colours and get a 2 px margin on top, right and
                // bottom, so columns alternate in look.
                if(ix % 2 == 1){
                    label.setBackgroundResource(R.color.colorEmptyBarBackground)
                    label.setTextColor(resources.getColor(R.color.colorMainText))
                    lpText.setMargins(0,2,2,2)
                }

                label.width = displayMetrics.widthPixels / 2 - cellInset
                label.setLines(2)
                label.gravity = Gravity.CENTER
                label.layoutParams = lpText
                // The padding is in raw pixels and is not scaled by density.
                label.setPadding(20, 20,20,20)

                row.addView(label, ix)
            }
            if(index == 0){
                leftRows?.addView(row, index)
            }else{
                // Body rows are shifted down by one because the header is not in this table, so
                // data row 1 lands at position 0.
                rightRows?.addView(row, index - 1)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inject()

        val intent = activity!!.intent
        val extras = intent.extras

        // A missing extras bundle or key gives id 0.
        val tableSizeId = extras?.getInt("EXTRA_TABLE_SIZE_ID") ?: 0
        // The order is needed: the API and the view are attached before loading starts.
        tableSizePresenter.setApiInterface(api)
        tableSizePresenter.onViewCreated(this)
        tableSizePresenter.loadTableSize(tableSizeId)
    }

    override fun buildNavigation(): NavigationBuilder<*> {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_table_size)
            .includeToolbar()
            .excludeBottomNavigation()
            .toolbarTitleRes(R.string.nav_item_tableSize)
            .toolbarLeftAction(NavigationTopItemType.LEFT_BACK, object : View.OnClickListener{
                override fun onClick(v: View?) {
                    (context as Activity).onBackPressed()
                }
            })
    }
}
