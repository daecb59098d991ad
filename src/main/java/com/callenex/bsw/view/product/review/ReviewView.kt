/*
 * Callbacks a review screen receives for loaded reviews, a sent review or an error.
 */
package com.callenex.bsw.view.product.review

import com.callenex.bsw.data.model.product.ProductReview

interface ReviewView {

    fun onError(throwable: Throwable?)

    fun onItemLoaded(items: List<ProductReview>)

    fun onReviewSent()

}
