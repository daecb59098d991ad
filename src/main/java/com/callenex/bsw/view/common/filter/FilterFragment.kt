/*
 * Lets the user pick a price order, a sale order and a set of sizes for one product category, then
 * hands the choice to the products presenter. onViewCreated injects the presenter, registers this
 * fragment as its filter view, asks for the category's sizes and fills the screen from the
 * presenter's current sort. The presenter answers through setSizes, which makes the size row
 * clickable. The handlers share positions (the chosen rows of the price and sale dialogs) and
 * sizes. The apply button turns these into a ProductSort, reloads the products and closes the
 * activity.
 */
package com.callenex.bsw.view.common.filter

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView

import com.callenex.bsw.R
import com.callenex.bsw.data.model.filter.ProductSort
import com.callenex.bsw.presenter.product.IProductsPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.view.constants.NavigationTopItemType
import com.callenex.bsw.view.extensions.hideProgressBar
import com.callenex.bsw.view.extensions.showProgressBar
import com.callenex.navigation.AutoLayoutNavigationBuilder
import com.callenex.navigation.NavigationBuilder
import com.callenex.navigation.NavigationFragment

import kotlinx.android.synthetic.main.fragment_filter.view.*

import javax.inject.Inject

class FilterFragment : NavigationFragment(), FilterView {

    /**
     * Read from the activity's extras in onViewCreated, and stays -1 when that extra is absent.
     */
    private var categoryOfProductsId = -1
    // selected items of the price (0) and sale (1) dialogs
    private var positions = arrayOf(0,0)
    /**
     * The committed size selection, which showSizes displays and the apply button sends.
     */
    private var sizes = HashSet<String>()
    /**
     * Working copy edited while the size dialog is open; it is copied into sizes only on OK, so
     * Cancel discards the picks.
     */
    private var tempSizes = HashSet<String>()
    /**
     * Sizes the presenter offers for the category; null until setSizes runs.
     */
    private var sizesOfCategory: List<String>? = null

    @Inject
    lateinit var productsPresenter: IProductsPresenter

    override fun buildNavigation(): NavigationBuilder<*> {

        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_filter)
                    .includeToolbar()
                    .excludeBottomNavigation()
                    .toolbarTitleRes(R.string.nav_item_filterAndSort)
                    .toolbarLeftAction(NavigationTopItemType.CLOSE, View.OnClickListener {
                        (context as Activity).onBackPressed()
                    })
                    .toolbarRightAction(NavigationTopItemType.BUTTON_GRAY_BG, View.OnClickListener {
                        // The right toolbar button resets every filter, both on screen and in the
                        // presenter.
                        clearFilterData()
                    })
    }

    /**
     * Puts both labels back to row 0 of the shared array in the muted colour, resets positions and
     * empties sizes, then clears the presenter's stored sort; it does not reload any products.
     */
    private fun clearFilterData() {
        val priceTextView = view?.select_price_filter_value
        priceTextView?.text = resources.getStringArray(R.array.filter_select_price)[0]
        priceTextView?.setTextColor(resources.getColor(R.color.colorSubText))
        val saleTextView = view?.select_sale_filter_value
        saleTextView?.text = resources.getStringArray(R.array.filter_select_price)[0]
        saleTextView?.setTextColor(resources.getColor(R.color.colorSubText))
        positions = arrayOf(0, 0)
        sizes.clear()
        showSizes()
        productsPresenter.clearCurrentSort()
    }

    /**
     * positionIndex indexes positions (0 price, 1 sale). A pick is stored at once, with no confirm
     * step, and row 0 is shown in the muted colour.
     */
    private fun createAlertDialog(title: String, valueTextView: TextView?, positionIndex: Int) {
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(title)
        // Opens with the row stored for this dialog already selected; for example, positionIndex 1
        // with positions [0, 2] opens the sale dialog on row 2.
        builder.setSingleChoiceItems(R.array.filter_select_price, positions[positionIndex]) { dialog, which ->
            positions[positionIndex] = which
            valueTextView?.text = resources.getStringArray(R.array.filter_select_price)[which]
            if (which == 0) {
                valueTextView?.setTextColor(resources.getColor(R.color.colorSubText))
            } else {
                valueTextView?.setTextColor(resources.getColor(R.color.colorMainText))
            }
            // Closes the dialog as soon as a row is tapped.
            dialog.cancel()
        }
        builder.create()
        builder.show()
    }

    private fun inject() {
        AppDelegate.component.inject(this)
    }

    /**
     * Shows the word for all in the muted colour when no size is chosen; otherwise it shows the
     * chosen sizes joined by commas.
     */
    private fun showSizes() {
        val textView = view?.select_size_filter_value
        if (sizes.isEmpty()) {
            textView?.text = resources.getString(R.string.common_text_all)
            textView?.setTextColor(resources.getColor(R.color.colorSubText)) ?: return
        } else {
            var sizeString = ""
            var i = 0
            // i counts the elements so that no separator follows the last one; {S, M} gives "S, M"
            // or "M, S", because HashSet iteration order is not fixed.
            sizes.forEach { size ->
                sizeString += size
                if (i != sizes.size - 1) {
                    sizeString += ", "
                }
                i++
            }
            textView?.text = sizeString
            textView?.setTextColor(resources.getColor(R.color.colorMainText)) ?: return
        }
    }

    /**
     * Presenter callback that carries the category's sizes. It ends the progress bar shown in
     * onViewCreated, and the size row reacts to clicks only after this has run.
     */
    override fun setSizes(sizes: List<String>?) {
        hideProgressBar()
        sizesOfCategory = sizes
        view?.select_size_filter?.setOnClickListener {
            // Seeds the working copy with the whole committed set, including sizes missing from
            // the current list, so those sizes survive an OK.
            tempSizes.clear()
            tempSizes.addAll(this.sizes)
            val checkedItems = ArrayList<Boolean>()
            // One flag per offered size, in list order, so the dialog's row indices line up with
            // sizesOfCategory.
            sizesOfCategory?.forEach { size ->
                val isChecked = this.sizes.contains(size)
                checkedItems.add(isChecked)
            }
            val builder = AlertDialog.Builder(activity!!)
                    .setTitle("Размеры")
                    .setMultiChoiceItems(sizesOfCategory?.toTypedArray(), checkedItems.toBooleanArray(), { _, i, b ->
                        sizesOfCategory?.let {
                            // i is the row index into sizesOfCategory and matches the flags built
                            // above.
                            val size = it[i]
                            if (b) {
                                tempSizes.add(size)
                            } else {
                                tempSizes.remove(size)
                            }
                        }
                    })
                    .setPositiveButton("ОК", { dialog, _ ->
                        this.sizes.clear()
                        this.sizes.addAll(tempSizes)
                        showSizes()
                        dialog.cancel()
                    })
                    .setNegativeButton("Отмена", { dialog: DialogInterface, _: Int ->
                        dialog.cancel()
                    })
            val dialog: AlertDialog = builder.create()
            dialog.show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        categoryOfProductsId = activity?.intent?.extras?.getInt("EXTRA_CATEGORY_ITEM_ID") ?: -1
        // Injection must come before any use of productsPresenter, which is a lateinit field.
        inject()
        // Registered before the load so that the presenter can deliver setSizes to this fragment.
        productsPresenter.setFilterView(this)
        productsPresenter.loadSizesByCategoryId(categoryOfProductsId)
        showProgressBar()

        val currentSort = productsPresenter.getCurrentSort()
        sizes.clear()
        sizes.addAll(currentSort?.sizes ?: HashSet<String>())
        // Maps the stored order to a dialog row: 1 goes to row 1, 0 to row 0 and -1 to row 2. A
        // null sort, or any other value, leaves positions[0] unchanged.
        when (currentSort?.priceSort) {
            1 -> positions[0] = 1
            0 -> positions[0] = 0
            -1 -> positions[0] = 2
        }
        when (currentSort?.saleSort) {
            1 -> positions[1] = 1
            0 -> positions[1] = 0
            -1 -> positions[1] = 2
        }

        val priceTextView = view.select_price_filter_value
        priceTextView?.text = resources.getStringArray(R.array.filter_select_price)[positions[0]]
        if (positions[0] == 0) {
            priceTextView?.setTextColor(resources.getColor(R.color.colorSubText))
        } else {
            priceTextView?.setTextColor(resources.getColor(R.color.colorMainText))
        }
        view.select_price_filter?.setOnClickListener({
            createAlertDialog("Сортировка по цене",priceTextView, 0)
        })
        val saleTextView = view.select_sale_filter_value
        // The sale row reads the same string array as the price row.
        saleTextView?.text = resources.getStringArray(R.array.filter_select_price)[positions[1]]
        if (positions[1] == 0) {
            saleTextView?.setTextColor(resources.getColor(R.color.colorSubText))
        } else {
            saleTextView?.setTextColor(resources.getColor(R.color.colorMainText))
        }
        view.select_sale_filter?.setOnClickListener({
            createAlertDialog("Сортировка по скидке",saleTextView, 1)
        })

        showSizes()

        view.apply_button?.setOnClickListener {
            val newSort = ProductSort()
            newSort.sizes = sizes
            // The inverse of the mapping above: row 1 gives 1 and row 2 gives -1, while row 0
            // leaves the field at whatever ProductSort() sets.
            when (positions[0]) {
                0 -> {}
                1 -> newSort.priceSort = 1
                2 -> newSort.priceSort = -1
            }
            when (positions[1]) {
                0 -> {}
                1 -> newSort.saleSort = 1
                2 -> newSort.saleSort = -1
            }
            // When no order and no size is chosen, the products load without a sort argument.
            if (newSort.priceSort == 0
                    && newSort.saleSort == 0
                    && newSort.sizes.isEmpty()) {
                productsPresenter.loadLocalProducts(categoryOfProductsId)
            } else {
                productsPresenter.loadLocalProducts(categoryOfProductsId, newSort)
            }
            // Closes the screen right after asking for the reload.
            activity?.finish()
        }
    }
}
