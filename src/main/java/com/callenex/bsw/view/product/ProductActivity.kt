/*
 * Hosts a single ProductFragment, placed into fragmentContainer under the tag "ProductFragment"
 * whenever onCreate runs.
 */
package com.callenex.bsw.view.product

import android.os.Bundle

import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity

class ProductActivity: BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragment = ProductFragment()
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment, "ProductFragment").commit()
    }
}
