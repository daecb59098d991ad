/*
 * Shows the cart by placing a CartFragment in the base container. Back opens NewsActivity as a new
 * task and finishes the cart, rather than returning to the previous screen.
 */
package com.callenex.bsw.view.cart

import android.content.Intent
import android.os.Bundle

import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity
import com.callenex.bsw.view.news.NewsActivity

class CartActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = CartFragment()
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment, "CartFragment").commit()
    }

    override fun onBackPressed() {
        startActivity(Intent(this, NewsActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
        finish()
    }
}
