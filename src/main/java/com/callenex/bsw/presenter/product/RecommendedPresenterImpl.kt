package com.callenex.bsw.presenter.product

import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.base.RecommendedView
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Презентер для виджета рекомендуемых товаров.
 * Получение рекомендуемых к покупке товаров.
 */
class RecommendedPresenterImpl : IRecommendedPresenter {

    /**
     * Подписка на выполнение запроса. Основной поток запроса
     */
    private var subscription: Subscription? = null

    /**
     * Интерфейс для отображения списка товаров
     */
    private var view: RecommendedView? = null

    /**
     * Интерфейс для запросов к серверу.
     */
    private var apiInterface: NetworkApiInterface? = null

    /**
     * Назначить этому презентеру интерфейс для запросов к серверу
     */
    override fun setApiInterface(apiInterface: NetworkApiInterface) {
        this.apiInterface = apiInterface
    }

    /**
     * Выполнить связывание виджета рекомендуемых товаров и презентера, управляющего его данными.
     * @param view Представление
     */
    override fun onViewCreated(view: RecommendedView) {
        this.view = view
    }

    /**
     * Освобождение ресурсов
     */
    override fun onDestroy() {
        // Cancels any pending recommendation request so no result reaches the view after
        // destruction.
        subscription?.unsubscribe()
    }

    /**
     * Действие при возникновении ошибки выполнения запроса
     * @param throwable Возникшая ошибка выполнения запроса
     */
    override fun onError(throwable: Throwable?) {
        // An error only cancels the current request. The view reference stays set, so a new load
        // can still be started.
        onDestroy()
    }

    /**
     * Запрос рекомендуемых к покупке товаров по идентификатору товара
     * @param productId Идентификатор товара для которого запрашиваются рекомендации по покупке
     * @param colorId Идентификатор цвета товара.
     */
    override fun loadItemsByProductId(productId: Int, colorId: Int) {
        // Both load methods share one subscription, so starting either one cancels whichever
        // request is still pending.
        subscription?.unsubscribe()
        // setApiInterface must be called before loading, otherwise !! throws NullPointerException.
        subscription = apiInterface!!.getRecommendedProductsByProductId(productId, colorId)
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(
                        { products ->
                            view?.onRecommendedLoad(products)
                        },
                        { error ->
                            view?.onError(error)
                            CustomLogger.reportError("RecommendedPresenterImpl.loadItemsByProductId", error)
                        }
                )
    }

    /**
     * Запрос рекомендуемых к покупке товаров по идентификатору категории товара
     * @param id Идентификатор категории для которой запрашиваются рекомендации по покупке
     */
    override fun loadItemsByCategoryId(id: Int) {
        subscription?.unsubscribe()
        // Results are delivered to the view on the main thread. Unlike the product requests, there
        // is no take(1), so every emitted list is passed on.
        subscription = apiInterface!!.getRecommendedProductsByCategoryId(id)
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(
                        { products ->
                            view?.onRecommendedLoad(products)
                        },
                        { error ->
                            view?.onError(error)
                            CustomLogger.reportError("RecommendedPresenterImpl.loadItemsByCategoryId", error)
                        }
                )
    }
}
