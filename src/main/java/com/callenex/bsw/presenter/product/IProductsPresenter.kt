/*
 * Contract for a product-list presenter that loads remote pages by id and page number, or local
 * products by category id with an optional filter and sort. It also exposes the current filter and
 * sort, plus ways to clear them.
 */
package com.callenex.bsw.presenter.product

import com.callenex.bsw.data.model.filter.ProductFilter
import com.callenex.bsw.data.model.filter.ProductSort
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.view.common.filter.FilterView
import com.callenex.bsw.view.product.ProductsView

interface IProductsPresenter {
    fun setApiInterface(apiInterface: NetworkApiInterface)
    fun onViewCreated(view: ProductsView)
    fun onDestroy()

    fun loadActions(id: Int)

    fun loadRemoteProducts(id: Int, page: Int)

    fun loadLocalProducts(id: Int, sort: ProductSort?)

    fun loadLocalProducts(id: Int, filter: ProductFilter?)

    fun loadLocalProducts(id: Int, filter: ProductFilter?, sort: ProductSort?)

    fun loadLocalProducts(id: Int)

    fun setFilterView(view: FilterView)

    fun loadSizesByCategoryId(id: Int)

    fun getCurrentFilter(): ProductFilter?

    fun getCurrentSort(): ProductSort?

    fun clearCurrentSort()

    fun clearCurrentFilter()

    /**
     * Returns sizes directly, unlike loadSizesByCategoryId, which returns nothing.
     */
    fun getAllSizesByCategoryId(id: Int): List<String>

}
