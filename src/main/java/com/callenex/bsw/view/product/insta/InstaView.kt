/*
 * onError takes a nullable Throwable, so an error may arrive without a cause.
 */
package com.callenex.bsw.view.product.insta

/**
 * Callbacks for the photo upload screen.
 */
interface InstaView {
    fun onError(throwable: Throwable?)
    fun onImageUploaded()
    fun hideLoading()
}
