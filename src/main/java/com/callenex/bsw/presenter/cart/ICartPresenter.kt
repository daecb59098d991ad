/*
 * Declares the cart presenter contract: it binds a CartView and a purchase API, adds, lists and
 * removes cart entries, and checks stock for a list of purchase items. It also loads actions,
 * marks out-of-stock entries or fixes wrong prices, reports the entry count and finalises a
 * successful order.
 */
package com.callenex.bsw.presenter.cart

import android.content.Context
import com.callenex.bsw.data.model.cart.ProductCartItem
import com.callenex.bsw.data.model.product.ProductItem
import com.callenex.bsw.data.model.product.ProductOffer
import com.callenex.bsw.data.model.purchase.PurchaseItem
import com.callenex.bsw.data.model.purchase.PurchaseNoStockItem
import com.callenex.bsw.data.model.purchase.PurchaseWrongPriceItem
import com.callenex.bsw.network.NetworkPurchaseApiInterface
import com.callenex.bsw.view.base.BaseView
import com.callenex.bsw.view.cart.CartView

interface ICartPresenter {
    fun onViewCreated(view: CartView)
    fun setApiInterface(apiInterface: NetworkPurchaseApiInterface)
    /**
     * Takes its own BaseView, so the add confirmation can go to a screen other than the bound cart
     * view.
     */
    fun addItem(item: ProductItem, offer: ProductOffer, view: BaseView)
    fun loadCartItems()
    fun removeItem(item: ProductCartItem, position: Int)
    fun checkStock(items: List<PurchaseItem>)
    fun loadActions()
    fun onError(throwable: Throwable?)
    fun onDestroy()
    fun getCartItemsCount(): Int
    fun setNotStockItems(items: List<PurchaseNoStockItem>)
    fun setWrongPriceItems(items: List<PurchaseWrongPriceItem>)
    fun successOrder(context: Context?, url: String)
}
