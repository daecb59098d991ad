/*
 * Shows a web page in a WebView, taking its address, toolbar title and highlighted bottom tab from
 * the hosting activity's intent extras. A WebViewClient shows the progress bar when a page starts
 * and hides it when it finishes or an error is received, sends tel: links to the dialer, and hides
 * the keyboard on an unhandled Enter. When a checkout-success page finishes, the order is reported
 * to cartPresenter and the cart badge is refreshed from its count. A WebChromeClient lets pages
 * that open new windows load the target in this same view.
 */
package com.callenex.bsw.view.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.callenex.bsw.R
import com.callenex.bsw.view.common.NavigationFragmentWrapper
import com.callenex.bsw.view.constants.NavigationBottomItemType
import com.callenex.bsw.view.constants.NavigationTopItemType
import com.callenex.bsw.view.extensions.hideProgressBar
import com.callenex.bsw.view.extensions.showProgressBar
import com.callenex.navigation.AutoLayoutNavigationBuilder
import com.callenex.navigation.NavigationBuilder

class WebFragment : NavigationFragmentWrapper() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showProgressBar()

        // Any missing link in the chain, such as no activity, intent, extras or key, falls back to
        // a fixed default address.
        val webUrl = activity?.intent?.extras?.getString("EXTRA_WEB_URL") ?: "http://api3.shop.example"

        view.findViewById<WebView>(R.id.info_link_web_view).also {
            it?.webViewClient = object: WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // indexOf > 0 needs the marker after the first character; successOrder runs
                    // before the count is read so the badge reflects the finished order.
                    if (url != null && url.indexOf("route=checkout/success") > 0) {
                        cartPresenter.successOrder(context, url)
                        updateCartCount(cartPresenter.getCartItemsCount())
                    }
                    // Runs for every finished page, matching the showProgressBar in onPageStarted.
                    hideProgressBar()
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    showProgressBar()
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    // Only hides the progress bar; no error view is shown and the WebView keeps
                    // its own error page.
                    hideProgressBar()
                }

                override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
                    super.onUnhandledKeyEvent(view, event)

                    if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                        context?.apply {
                            val inputMethod = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            inputMethod.hideSoftInputFromWindow(view?.windowToken, 0)
                        } ?: run {
                            throw NullPointerException()
                        }
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    url?.let {
                        if (it.startsWith("tel:")) {
                            // replace drops every "tel:" in the string, so "tel:123" becomes
                            // "123"; ACTION_DIAL opens the dialer prefilled without placing the
                            // call.
                            val phoneNumber = it.replace("tel:", "")
                            val dialIntent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber,null))
                            startActivity(dialIntent)
                            // Returning true keeps the WebView from trying to load the tel: URL
                            // itself.
                            return true
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }

            it?.settings?.javaScriptEnabled = true
            // Needed for onCreateWindow below to be called; without it window-opening links load
            // in place.
            it?.settings?.setSupportMultipleWindows(true)
            it?.webChromeClient = object: WebChromeClient() {
                override fun onCreateWindow(view: WebView, dialog: Boolean, userGesture: Boolean, resultMsg: Message): Boolean {
                    // This WebView is never added to the layout; it only catches the new window's
                    // first navigation and loads that address in the original view.
                    val newWebView = WebView(view.context)
                    // The new window's page opens in this web view, which shows it.
                    newWebView.webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(newView: WebView?, url: String?): Boolean {
                            url?.let { view.loadUrl(it) }
                            return true
                        }
                    }
                    // Handing the new view back through the transport and sending the message
                    // completes window creation; returning true reports that a window was made.
                    val transport = resultMsg.obj as WebView.WebViewTransport
                    transport.webView = newWebView
                    resultMsg.sendToTarget()
                    return true
                }
            }
            it?.loadUrl(webUrl)
        }
    }

    override fun buildNavigation(): NavigationBuilder<*> {
        // Throws if the fragment is not attached to an activity.
        val extras = activity!!.intent.extras
        val webTitle = extras?.getString("EXTRA_WEB_TITLE")
        // A missing extra or missing extras both give false, which selects the ACCOUNT tab.
        val isOpenCartTab = extras?.getBoolean("EXTRA_WEB_CART_CATEGORY") ?: false
        val selectedNavigationTab = if (isOpenCartTab) NavigationBottomItemType.CART else NavigationBottomItemType.ACCOUNT
        return AutoLayoutNavigationBuilder
                .navigation(R.layout.fragment_web)
                .includeToolbar()
                .currentBottomBarItem(selectedNavigationTab)
                .includeBottomNavigation()
                .toolbarTitle(webTitle ?: resources.getString(R.string.common_text_info))
                .toolbarLeftAction(NavigationTopItemType.LEFT_BACK, View.OnClickListener {
                    (context as Activity).onBackPressed()
                })
    }
}
