/*
 * Declares the callbacks a product screen receives: the loaded item, which may be null, its
 * actions, a list of image strings, a colour and an optional offer.
 */
package com.callenex.bsw.view.product

import com.callenex.bsw.data.model.product.ProductAction
import com.callenex.bsw.data.model.product.ProductColor
import com.callenex.bsw.data.model.product.ProductItem
import com.callenex.bsw.data.model.product.ProductOffer
import com.callenex.bsw.view.base.BaseView

interface ProductView : BaseView {
    fun onItemLoaded(productItem: ProductItem?)
    fun onActionsLoaded(actions: List<ProductAction>)
    fun setInstaImages(images: List<String>)
    fun setProductColor(productColor: ProductColor)
    fun setProductOffer(productOffer: ProductOffer?)
}
