/*
 * Contract for a recommendations presenter that loads items either for a product and color or for
 * a category, and receives errors through onError.
 */
package com.callenex.bsw.presenter.product

import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.view.base.RecommendedView

interface IRecommendedPresenter {
    fun setApiInterface(apiInterface: NetworkApiInterface)
    fun onViewCreated(view: RecommendedView)
    fun onDestroy()

    fun loadItemsByProductId(productId: Int, colorId: Int)

    fun loadItemsByCategoryId(id: Int)

    fun onError(throwable: Throwable?)

}
