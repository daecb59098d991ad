/*
 * Only places the fragment, tagged with its class name; callers must put both ids on the intent
 * that starts this activity, since nothing here copies them into fragment arguments.
 */
package com.callenex.bsw.view.product.insta

import android.os.Bundle

import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity

/**
 * Hosts InstagramLoaderFragment, which reads EXTRA_PRODUCT_ITEM_ID and EXTRA_PRODUCT_ITEM_COLOR_ID
 * from this activity's intent.
 */
class InstagramLoaderActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = InstagramLoaderFragment()
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment, "InstagramLoaderFragment").commit()
    }
}
