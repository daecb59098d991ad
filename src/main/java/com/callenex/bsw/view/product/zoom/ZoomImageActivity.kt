/*
 * Hosts ZoomImageFragment in the fragment container. The full-screen and animation settings are
 * applied before super.onCreate, so they are already set when the base class's onCreate runs.
 */
package com.callenex.bsw.view.product.zoom

import android.os.Bundle

import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity

class ZoomImageActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreen(true)
        setOverrideAnimation(false)
        super.onCreate(savedInstanceState)

        val zoomImageFragment = ZoomImageFragment()

        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentContainer, zoomImageFragment, "ZoomImageFragment")
                .commit()
    }
}
