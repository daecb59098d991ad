/*
 * Fetches a product's photos for one color into a ProductView and uploads a user photo, reporting
 * upload results to an InstaView. setApiInterface must run first, since both calls use the API
 * with !!; a view that was never attached simply drops results. Loading and uploading share one
 * subscription, so starting either cancels the other's pending request.
 */
package com.callenex.bsw.presenter.product

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.callenex.bsw.data.model.ResponseType
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.product.ProductView
import com.callenex.bsw.view.product.insta.InstaView
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.util.Date

class InstaPresenterImpl: IInstaPresenter {
    private var apiInterface: NetworkApiInterface? = null
    private var subscription: Subscription? = null
    private var productView: ProductView? = null
    private var instaView: InstaView? = null

    override fun setApiInterface(apiInterface: NetworkApiInterface) {
        this.apiInterface = apiInterface
    }

    override fun loadInstaImages(productId: Int, colorId: Int) {
        subscription?.unsubscribe()
        // Errors here are only logged; the product view receives nothing on failure.
        this.subscription =
                apiInterface!!.getInstaImagesOfProduct(productId, colorId).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe({response ->
                            productView?.setInstaImages(response)
                        },{error ->
                            CustomLogger.reportError("InstaPresenterImpl.loadInstaImages", error)
                        })
    }

    override fun onViewCreated(view: ProductView) {
        this.productView = view
    }

    override fun onViewCreated(view: InstaView) {
        this.instaView = view
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
    }

    @SuppressLint("DefaultLocale")
    override fun uploadInstaImage(productId: Int, colorId: Int, data: String?) {
        try {
            // A null path is rejected before any decoding, so the view gets its own distinct
            // message.
            if (data == null) {
                instaView?.onError(IllegalStateException("Фото не выбрано"))
                return
            }
            // decodeFile returns null for an unreadable or non-image file; the width access below
            // then throws and falls into the catch at the end.
            val bitmap = BitmapFactory.decodeFile(data)

            // Halves each side, so 4000x3000 becomes 2000x1500, a quarter of the pixels, without
            // filtering.
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width/2, bitmap.height/2, false)
            val stream = ByteArrayOutputStream()
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
            val byteArr = stream.toByteArray()

            val photoPart = RequestBody.create(MediaType.parse("image/*"), byteArr)

            // The name is the current year, month, day, hour and minute, then the product, the
            // color and the first ten device-id characters. For example, it becomes
            // YYYYMMDDHHmm_pID12_cID3_ plus those ten characters and .jpg. A device id shorter
            // than ten characters throws here.
            val photoRequest = MultipartBody.Part.createFormData("picture", String.format("%3\$tY%3\$tm%3\$td%3\$tH%3\$tM_pID%1\$s_cID%2\$s_%4\$s.jpg", productId, colorId, Date(), AppDelegate.deviceId().subSequence(0, 10)), photoPart)
            val productIdRequest = RequestBody.create(MultipartBody.FORM, productId.toString())
            val colorIdRequest = RequestBody.create(MultipartBody.FORM, colorId.toString())


            subscription?.unsubscribe()
            this.subscription =
                apiInterface!!.sendPhotoOfInsta(file = photoRequest, productId = productIdRequest, colorId = colorIdRequest).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe({response ->
                            when(response.enumStatus) {
                                ResponseType.OK -> {
                                    instaView?.onImageUploaded()
                                }
                                // A server-side rejection shows the server's message, or a fixed
                                // fallback when the server sends none.
                                ResponseType.ERROR -> {
                                    instaView?.onError(IllegalStateException(response.message?: "Ошибка загрузки фото"))
                                }
                                else -> {}
                            }
                        },{error ->
                            instaView?.onError(IllegalStateException("Большой размер файла", error))
                            // Any transport error is shown with one fixed message that wraps the
                            // cause, and is also logged.
                            CustomLogger.reportError("InstaPresenterImpl.uploadInstaImage", error)
                        })

        }catch (th: Throwable) {
            // Failures while decoding, scaling or building the request end here with a generic
            // message and a log entry.
            instaView?.onError(IllegalStateException("Файл не загружен"))
            CustomLogger.reportError("InstaPresenterImpl.uploadInstaImage", th)
        }
    }
}
