/*
 * Contract for loading and uploading product photos; it accepts both a ProductView and an
 * InstaView, and uploadInstaImage takes a nullable file path.
 */
package com.callenex.bsw.presenter.product

import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.view.product.ProductView
import com.callenex.bsw.view.product.insta.InstaView

interface IInstaPresenter {
    fun setApiInterface(apiInterface: NetworkApiInterface)
    fun loadInstaImages(productId: Int, colorId: Int)
    fun onViewCreated(view: ProductView)
    fun onViewCreated(view: InstaView)
    fun onDestroy()
    fun uploadInstaImage(productId: Int, colorId: Int, data: String?)
}
