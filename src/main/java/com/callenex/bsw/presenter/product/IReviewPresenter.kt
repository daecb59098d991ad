/*
 * Contract for a reviews presenter: page through reviews of a product and color, and send a new
 * review with a name, text and integer rating.
 */
package com.callenex.bsw.presenter.product

import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.view.product.review.ReviewView

interface IReviewPresenter {
    fun setApiInterface(apiInterface: NetworkApiInterface)
    fun onViewCreated(view: ReviewView)
    fun onDestroy()

    fun loadReviews(productId: Int, colorId: Int, page: Int, length: Int)

    fun onError(throwable: Throwable?)

    fun sendReview(productId: Int, colorId: Int, name: CharSequence, text: CharSequence, rating: Int)

}
