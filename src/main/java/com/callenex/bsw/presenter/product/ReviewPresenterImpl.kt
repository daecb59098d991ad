package com.callenex.bsw.presenter.product

import com.callenex.bsw.data.model.ResponseType
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.product.review.ReviewView
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Презентер отзывов о товаре.
 * Загрузка и отправка отзывов.
 */
class ReviewPresenterImpl : IReviewPresenter {

    /**
     * Подписка на запрос загрузки или отправки отзыва
     */
    private var subscription: Subscription? = null

    /**
     * Представление для отображения отзывов и результата отправки
     */
    private var reviewView: ReviewView? = null

    /**
     * Интерфейс для запросов к серверу.
     */
    private var apiInterface: NetworkApiInterface? = null

    /**
     * Назначить интерфейс для запросов к серверу.
     * @param apiInterface Интерфейс для запросов к серверу.
     */
    override fun setApiInterface(apiInterface: NetworkApiInterface) {
        this.apiInterface = apiInterface
    }

    /**
     * Назначить интерфейс представления для получения событий
     */
    override fun onViewCreated(view: ReviewView) {
        this.reviewView = view
    }

    /**
     * Освобождение ресурсов
     */
    override fun onDestroy() {
        subscription?.unsubscribe()
    }

    /**
     * Действие при возникновении ошибки выполнения запроса
     * @param throwable Полученная ошибка выполнения
     */
    override fun onError(throwable: Throwable?) {
        // An error only cancels the current load or send. The view stays attached for later calls.
        onDestroy()
    }

    /**
     * Запрос отзывов о товаре
     * @param productId Идентификатор товара
     * @param colorId Идентификатор тона цвета товара
     * @param page Страница для пагинации
     * @param length Глубина списка получаемых отзывов
     */
    override fun loadReviews(productId: Int, colorId: Int, page: Int, length: Int) {
        // A new page request cancels the previous one, so only the latest page is delivered.
        subscription?.unsubscribe()
        // setApiInterface must be called before loading, otherwise !! throws NullPointerException.
        subscription = apiInterface!!.getReviewsOfProduct(productId, colorId, page, length)
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(
                        { reviews ->
                            reviewView?.onItemLoaded(reviews)
                        },
                        { error ->
                            reviewView?.onError(error)
                            CustomLogger.reportError("ReviewPresenterImpl.loadReviews", error)
                        }
                )
    }


    /**
     * Отправка отзыва о товаре
     * @param productId Идентификатор товара
     * @param colorId Идентификатор тона цвета товара
     * @param name Имя пользователя, отправившего отзыв
     * @param text Текст отзыва
     * @param rating Оценка товара
     */
    override fun sendReview(productId: Int, colorId: Int, name: CharSequence, text: CharSequence, rating: Int) {
        // Loading and sending share one subscription, so sending a review cancels a review list
        // that is still loading, and the reverse.
        subscription?.unsubscribe()
        subscription = apiInterface!!.sendReviewOfProduct(productId, colorId, name, text, rating)
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(
                        { response ->
                            when(response.enumStatus) {
                                // Only OK and ERROR reach the view. Any other status is dropped,
                                // and the view gets neither a success nor an error callback.
                                ResponseType.OK -> {
                                    reviewView?.onReviewSent()
                                }
                                ResponseType.ERROR -> {
                                    // If the server gives no message, the fixed text is used
                                    // instead, so the view always receives an exception with a
                                    // message.
                                    reviewView?.onError(
                                            IllegalStateException(
                                                    response.message?:"Ошибка. Отзыв не был отправлен."))
                                }
                                else -> {
                                    //Тип ответа является не определённым
                                }
                            }
                        },
                        { error ->
                            reviewView?.onError(error)
                            CustomLogger.reportError("ReviewPresenterImpl.sendReview", error)
                        }
                )
    }
}
