/*
 * Contract for the admission presenter: wire in the API and dialog first, then call
 * sendNotifyAdmission, with onDestroy cancelling the pending request as AdmissionPresenterImpl
 * does.
 */
package com.callenex.bsw.presenter.product

import com.callenex.bsw.data.model.product.ProductOffer
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.view.common.AlertDialogView

interface IAdmissionPresenter {
    fun setApiInterface(apiInterface: NetworkApiInterface)
    fun onDialogCreated(dialog: AlertDialogView)
    fun sendNotifyAdmission(name: CharSequence, phone: CharSequence, email: CharSequence, productOffer: ProductOffer)
    fun onError(throwable: Throwable?)
    fun onDestroy()
}
