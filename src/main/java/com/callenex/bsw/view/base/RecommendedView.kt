/*
 * View that also receives the loaded recommended products.
 */
package com.callenex.bsw.view.base

import com.callenex.bsw.data.model.product.ProductItem

interface RecommendedView : BaseView {
    fun onRecommendedLoad(items: List<ProductItem>)
}
