/*
 * Callbacks a product presenter uses to deliver one page of product items and the category's top
 * actions.
 */
package com.callenex.bsw.view.product

import com.callenex.bsw.data.model.product.ProductAction
import com.callenex.bsw.data.model.product.ProductItem
import com.callenex.bsw.view.base.BaseView

interface ProductsView : BaseView {
    fun onItemsLoaded(productItems: List<ProductItem>, page: Int)
    fun onActionsLoaded(actions: List<ProductAction>)
}
