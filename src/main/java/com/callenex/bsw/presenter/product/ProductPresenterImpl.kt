/*
 * Loads a product card either from the server or from the local Realm store and passes it to the
 * attached view, and separately fetches the product's actions. setApiInterface must be called
 * before loadRemoteProduct or loadActions, because both dereference the API with a non-null
 * assertion and would throw otherwise. The view is held as nullable, so results that arrive before
 * onViewCreated are dropped. Each load cancels its own earlier subscription first, so only the
 * latest request of that kind reaches the view. onDestroy cancels all three subscriptions.
 */
package com.callenex.bsw.presenter.product

import com.callenex.bsw.data.model.product.ProductItem
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.product.ProductView
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Презентер окна с карточкой товара
 */
class ProductPresenterImpl : IProductPresenter {

    private var productView: ProductView? = null

    //Подписки на запросы товара с сервера, из БД и на запрос actions
    private var subscription: Subscription? = null
    private var subscriptionLocal: Subscription? = null
    private var actionsSubscription: Subscription? = null

    //Интерфейс для запросов к серверу.
    private var apiInterface: NetworkApiInterface? = null

    override fun onViewCreated(view: ProductView) {
        this.productView = view
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        subscriptionLocal?.unsubscribe()
        actionsSubscription?.unsubscribe()
    }

    override fun loadRemoteProduct(productId: Int, colorId: Int, gender: Int, offerId: Int) {
        // A positive offerId makes the request keyed by offer alone, with productId and colorId
        // sent as null. For example, offerId 5 gives getProduct(null, null, gender, 5), while
        // offerId 0 gives getProduct(productId, colorId, gender, 0).
        val id: Int? = if(offerId > 0) null else productId
        val cId: Int? = if(offerId > 0) null else colorId
        subscription?.unsubscribe()
        subscription = apiInterface!!.getProduct(id, cId, gender, offerId)
                .subscribeOn( Schedulers.io() )
                .observeOn(Schedulers.computation())
                .flatMap { item ->
                    item.initProductId()
                    // The received item is persisted on the computation scheduler before it is
                    // switched to the main thread, so saving never blocks the UI thread.
                    item.save()
                    Observable.just(item)
                }
                .observeOn( AndroidSchedulers.mainThread() )
                .take(1)
                .subscribe(
                        { item ->
                            productView?.onItemLoaded(item)
                        },
                        { error ->
                            productView?.onError(error)
                            CustomLogger.reportError("ProductPresenterImpl.loadRemoteProduct", error)
                        }
                )
    }

    override fun loadLocalProduct(id: String) {
        subscriptionLocal?.unsubscribe()
        // queryFirst runs synchronously on the calling thread while the argument to just() is
        // built. Any exception it throws leaves loadLocalProduct directly instead of reaching the
        // error callback below.
        subscriptionLocal = Observable.just(ProductItem().queryFirst { equalTo("id", id) })
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(
                        { item ->
                            productView?.onItemLoaded(item)
                        },
                        { error ->
                            productView?.onError(error)
                            CustomLogger.reportError("ProductPresenterImpl.loadLocalProduct", error)
                        }
                )
    }

    /**
     * Запросить actions для товара
     * @param id Идентификатор товара
     */
    override fun loadActions(id: Int) {
        actionsSubscription?.unsubscribe()
        // Errors from this request go only to the view and, unlike the product loads, are not
        // passed to CustomLogger.
        actionsSubscription = apiInterface!!.getActions("product", id)
                .subscribeOn( Schedulers.io() )
                .observeOn(Schedulers.computation() )
                .observeOn( AndroidSchedulers.mainThread() )
                .take(1)
                .subscribe(
                        { actions ->
                            productView?.onActionsLoaded(actions)
                        },
                        { error ->
                            productView?.onError(error)
                        }
                )
    }

    override fun setApiInterface(apiInterface: NetworkApiInterface) {
        this.apiInterface = apiInterface
    }
}
