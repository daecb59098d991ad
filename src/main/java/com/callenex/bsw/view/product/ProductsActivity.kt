/*
 * Hosts one ProductsFragment in fragmentContainer, tagged "ProductsFragment", replacing whatever
 * is there each time onCreate runs.
 */
package com.callenex.bsw.view.product

import android.os.Bundle

import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity

class ProductsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragment = ProductsFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment, "ProductsFragment")
            .commit()
    }
}
