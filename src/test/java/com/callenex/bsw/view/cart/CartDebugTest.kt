package com.callenex.bsw.view.cart

import android.support.v7.widget.RecyclerView
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import com.callenex.bsw.data.model.cart.Cart
import com.callenex.bsw.data.model.product.ProductItem
import com.callenex.bsw.data.model.product.ProductOffer
import com.callenex.bsw.presenter.cart.CartPresenterImpl
import com.callenex.bsw.view.Screens.start
import com.callenex.bsw.view.base.BaseView
import com.vicpin.krealmextensions.queryFirst
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CartDebugTest {
    @Before
    fun setUp() = TestShop.start()

    @Test
    fun debug() {
        val item = ProductItem().apply { this.name = "x"; this.price = 10; colorId = 1; gender = 1 }
        val offer = ProductOffer().apply { productOfferId = 101; this.size = "S" }
        CartPresenterImpl().addItem(item, offer, object : BaseView {
            override fun onError(throwable: Throwable?) { println("DBG add error $throwable") }
            override fun showInfoMessage(text: CharSequence) { println("DBG add info $text") }
        })
        println("DBG stored " + Cart().queryFirst()?.items?.size)
        val cart = start(CartActivity::class.java)
        val list = cart.findViewById<RecyclerView>(R.id.cart_recycler_view)
        for (i in 0 until 20) {
            TestShop.waitFor { true }
            Thread.sleep(100)
        }
        println("DBG list h=${list.height} w=${list.width} count=${list.adapter?.itemCount} children=${list.childCount} shown=${list.isShown}")
        var v: android.view.View? = list
        while (v != null) { println("DBG ${v.javaClass.simpleName} ${v.width}x${v.height} vis=${v.visibility}"); v = v.parent as? android.view.View }
        println("DBG total " + cart.findViewById<android.widget.TextView>(R.id.text_cart_total).text)
        println("DBG err " + cart.findViewById<android.widget.TextView>(R.id.frame_notify_message_value)?.text)
    }
}
