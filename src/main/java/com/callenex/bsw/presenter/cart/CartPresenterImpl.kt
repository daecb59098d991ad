/*
 * Keeps the shopping cart in Realm and relays cart results to a CartView on the Android main
 * thread through RxJava 1. Adding, listing and removing entries read or write Realm on the
 * caller's thread, then hand the outcome to the view. Stock checks and actions are fetched through
 * the purchase API on the IO scheduler. Cart operations share one subscription slot, while actions
 * use their own slot. onViewCreated and setApiInterface must be called before any method that
 * needs the view or the API, and onDestroy drops both pending subscriptions.
 */
package com.callenex.bsw.presenter.cart

import android.content.Context
import com.google.gson.Gson
import com.callenex.bsw.data.model.ResponseType
import com.callenex.bsw.data.model.cart.Cart
import com.callenex.bsw.data.model.cart.ProductCartItem
import com.callenex.bsw.data.model.product.ProductItem
import com.callenex.bsw.data.model.product.ProductOffer
import com.callenex.bsw.data.model.purchase.PurchaseItem
import com.callenex.bsw.data.model.purchase.PurchaseNoStockItem
import com.callenex.bsw.data.model.purchase.PurchaseWrongPriceItem
import com.callenex.bsw.network.NetworkPurchaseApiInterface
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.base.BaseView
import com.callenex.bsw.view.cart.CartView
import com.onesignal.OneSignal
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save
import io.realm.Realm
import java.util.UUID
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.Observable
import rx.schedulers.Schedulers

class CartPresenterImpl : ICartPresenter {
    private var cartView: CartView? = null
    private var apiInterface: NetworkPurchaseApiInterface? = null
    /**
     * Shared by addItem, loadCartItems, removeItem and checkStock, each of which unsubscribes it
     * first, so only the latest cart operation delivers to a view.
     */
    private var subscription: Subscription? = null
    /**
     * Kept apart from subscription so that a cart operation never cancels a pending actions
     * request.
     */
    private var actionsSubscription: Subscription? = null

    override fun onViewCreated(view: CartView) {
        cartView = view
    }

    override fun setApiInterface(apiInterface: NetworkPurchaseApiInterface) {
        this.apiInterface = apiInterface
    }

    override fun addItem(item: ProductItem, offer: ProductOffer, view: BaseView) {
        subscription?.unsubscribe()
        // The Realm write happens here, synchronously on the calling thread; the Observable below
        // only posts the confirmation message to the main thread.
        addToCart(item, offer)
        subscription = Observable.just(item)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    view.showInfoMessage("Товар ${data.name} добавлен в корзину")
                    // Failures from the tag and the analytics call are swallowed, so the
                    // confirmation message is not followed by an error callback.
                    try {
                        OneSignal.sendTag("bucket", System.currentTimeMillis().toString())
                        CustomLogger.screenAction("Product screen", "Product", "Add item", data.name ?: "Empty name", this)
                    } catch (e: Exception) {
                    }
                }, { error ->
                    view.onError(error)
                })
    }

    override fun loadCartItems() {
        subscription?.unsubscribe()
        // readFromRealm() is evaluated when the Observable is built, so the Realm read runs on the
        // caller's thread, not a scheduler.
        subscription = Observable.just(readFromRealm())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    cartView?.onCartLoaded(data)
                }, { error ->
                    cartView?.onError(error)
                })
    }

    override fun removeItem(item: ProductCartItem, position: Int) {
        subscription?.unsubscribe()
        // The deletion runs eagerly while building the Observable; position is passed through so
        // the view can drop that row.
        subscription = Observable.just(removeFromCart(item))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    cartView?.onCartRemoved(data, position)
                    CustomLogger.screenAction("Product screen", "Product", "Remove item", item.name ?: "Empty name", this)
                }, { error ->
                    cartView?.onError(error)
                })
    }

    override fun checkStock(items: List<PurchaseItem>) {
        // Serialised once, so the exact same JSON string sent to checkstock is handed to
        // onCheckedSuccess.
        val json = Gson().toJson(items)
        subscription?.unsubscribe()
        // Throws if setApiInterface was never called. Responses with a status other than OK or
        // ERROR are ignored.
        subscription = apiInterface!!.checkstock(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    when (data.enumStatus) {
                        ResponseType.OK -> cartView?.onCheckedSuccess(json)
                        ResponseType.ERROR -> cartView?.onCheckedError(data)
                        else -> {
                        }
                    }
                }, { error ->
                    cartView?.onError(error)
                    CustomLogger.reportError("CartPresenterImpl.checkStock", error)
                })
    }

    override fun loadActions() {
        actionsSubscription?.unsubscribe()
        actionsSubscription = apiInterface!!.getActions("cart", 0)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe({ data ->
                    cartView?.onActionsLoaded(data)
                }, { error ->
                    cartView?.onError(error)
                })
    }

    override fun onError(throwable: Throwable?) {
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        actionsSubscription?.unsubscribe()
    }

    override fun getCartItemsCount(): Int {
        val cart = Cart().queryFirst()
        // Counts entries, not units; with no stored cart the result is 0.
        return cart?.items?.size ?: 0
    }

    override fun setNotStockItems(items: List<PurchaseNoStockItem>) {
        val cart = Cart().queryFirst()
        cart?.let { cartTemp ->
            for (notStockItem in items) {
                // mark one in-stock cart entry of this offer per missing unit
                for (i in 0 until (notStockItem.needQuantity ?: 0)) {
                    val productCartItem = cartTemp.items.firstOrNull { it.inStock && it.offerId == notStockItem.offerId }
                    productCartItem?.inStock = false
                }
            }

            // The view receives the adjusted cart object; this method makes no Realm write.
            cartView?.onCartLoaded(cartTemp)
        }
    }

    override fun setWrongPriceItems(items: List<PurchaseWrongPriceItem>) {
        val cart = Cart().queryFirst()
        cart?.let { cartTemp ->
            for (wrongPriceItem in items) {
                // Every entry with this offerId gets the actual price.
                cartTemp.items.filter { it.offerId == wrongPriceItem.offerId }
                    .forEach { it.price = wrongPriceItem.actualPrice }
            }

            cartView?.onCartLoaded(cartTemp)
        }
    }

    override fun successOrder(context: Context?, url: String) {
        try {
            val cart = Cart().queryFirst()
            // Logs the items before clean() empties them, so the logged order still has its
            // contents; any exception is reported rather than thrown.
            CustomLogger.successOrder(context, cart?.items, url, this)
            clean(cart)
        } catch (e: Exception) {
            CustomLogger.reportError("CartPresenterImpl.successOrder", e)
        }
    }

    private fun addToCart(item: ProductItem, offer: ProductOffer): ProductItem {
        // Falls back to a new unsaved Cart when none is stored; the transaction below then
        // persists it.
        val cart = Cart().queryFirst() ?: Cart()

        Realm.getDefaultInstance().use { realm ->
            val newItem = ProductCartItem().apply {
                // A random id makes every add a separate entry, even for the same offer, which is
                // why stock adjustments work per entry.
                this.id = UUID.randomUUID().toString()
                this.offerId = offer.productOfferId
                this.name = item.name
                this.previewImage = item.previewImage
                this.price = item.price
                this.oldPrice = item.oldPrice
                this.type = item.type
                this.colorId = item.colorId
                this.size = offer.size
                this.gender = item.gender
            }

            // The item is written before the cart that references it; use {} closes the Realm
            // instance afterwards.
            realm.executeTransaction { txRealm -> txRealm.copyToRealmOrUpdate(newItem) }
            cart.items.add(newItem)
            realm.executeTransaction { txRealm -> txRealm.copyToRealmOrUpdate(cart) }
        }

        // The product is returned unchanged; addItem ignores the result.
        return item
    }

    private fun removeFromCart(item: ProductCartItem): Cart {

        // Deletes the ProductCartItem with the matching id; the cart is then queried again so the
        // returned cart reflects the removal.
        item.delete { equalTo("id", item.id) }
        val cart = Cart().queryFirst() ?: Cart()

        try {
            // When the last entry is gone, the bucket tag set in addItem is removed; tag errors
            // are swallowed.
            if (cart.items.count() == 0)
                OneSignal.deleteTag("bucket")
        } catch (e: Exception) {
        }

        return cart
    }

    private fun readFromRealm(): Cart {
        return Cart().queryFirst() ?: Cart()
    }

    private fun clean(cart: Cart?) {
        // Removes every ProductCartItem, then clears and saves the cart so it holds no entries.
        ProductCartItem().deleteAll()
        cart?.items?.clear()
        cart?.save()
        try {
            OneSignal.deleteTag("bucket")
        } catch (e: Exception) {
        }
    }
}
