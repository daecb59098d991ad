/*
 * Sends a product admission request to the server and reports the outcome to an attached dialog.
 * Callers must pass the API with setApiInterface before sending, and should attach the dialog with
 * onDialogCreated to see results. A single subscription field holds the in-flight request, so a
 * new send, onError or onDestroy cancels it.
 */
package com.callenex.bsw.presenter.product

import android.util.Log
import com.callenex.bsw.data.model.product.ProductOffer
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.common.AlertDialogView
import com.onesignal.OneSignal
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AdmissionPresenterImpl: IAdmissionPresenter {

    private var apiInterface: NetworkApiInterface? = null
    private var subscription: Subscription? = null
    private var dialog: AlertDialogView? = null

    override fun setApiInterface(apiInterface: NetworkApiInterface) {
        this.apiInterface = apiInterface
    }

    override fun onDialogCreated(dialog: AlertDialogView) {
        this.dialog = dialog
    }

    override fun sendNotifyAdmission(name: CharSequence, phone: CharSequence, email: CharSequence, productOffer: ProductOffer) {
        // Cancels any earlier request so only the latest send can reach the dialog.
        subscription?.unsubscribe()
        // A product offer with a null id is sent with offer id 0.
        this.subscription =
        apiInterface!!.sendAdmissionOfProduct(name = name,phone = phone,email = email,
                offerId = productOffer.productOfferId ?: 0, token = AppDelegate.oneSignalId()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe({response ->
                    dialog?.sendSuccessful(response.message?:"")
                    // Any exception from tagging is swallowed, so a successful admission is not
                    // reported as a failure.
                    try {
                        OneSignal.sendTag("prod"+productOffer.productOfferId, productOffer.productOfferId.toString())
                    }catch (e: Exception){}
                },
                        {e ->
                            dialog?.onError(e)
                            // Network or server errors go both to the dialog and to the error
                            // reporter.
                            CustomLogger.reportError("AdmissionPresenterImpl.sendNotifyAdmission", e)
                        })
    }

    override fun onError(throwable: Throwable?) {
        onDestroy()
        Log.e(AdmissionPresenterImpl::class.java.name,throwable?.message,throwable)
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
    }
}
