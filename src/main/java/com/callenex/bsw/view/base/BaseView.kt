/*
 * Callbacks for reporting errors and informational messages to a view.
 */
package com.callenex.bsw.view.base

interface BaseView {
    fun onError(throwable: Throwable?)
    fun showInfoMessage(text: CharSequence)
}
