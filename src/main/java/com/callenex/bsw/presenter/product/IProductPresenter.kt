/*
 * Contract for a product screen presenter: set the API and view, then load actions, a remote
 * product by ids, or a local one by string id.
 */
package com.callenex.bsw.presenter.product

import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.view.product.ProductView

interface IProductPresenter {
    fun setApiInterface(apiInterface: NetworkApiInterface)
    fun onViewCreated(view: ProductView)
    fun onDestroy()

    fun loadActions(id: Int)

    fun loadRemoteProduct(productId: Int, colorID: Int, sex: Int, offerId: Int)

    fun loadLocalProduct(id: String)
}
