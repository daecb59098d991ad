/*
 * Callbacks for a cart screen: the loaded cart, the cart after removing the item at a position,
 * the product actions, and a check result as either JSON items or an error response.
 */
package com.callenex.bsw.view.cart

import com.callenex.bsw.data.model.cart.Cart
import com.callenex.bsw.data.model.product.ProductAction
import com.callenex.bsw.data.model.purchase.PurchaseServerResponse
import com.callenex.bsw.view.base.BaseView

interface CartView : BaseView {
    fun onCartLoaded(cart: Cart)
    fun onCartRemoved(cart: Cart, position: Int)
    fun onActionsLoaded(actions: List<ProductAction>)
    fun onCheckedSuccess(itemsAsJson: String)
    fun onCheckedError(response: PurchaseServerResponse)
}
