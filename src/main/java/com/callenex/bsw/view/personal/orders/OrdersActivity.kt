/*
 * Hosts the orders screen by placing a new OrdersFragment into the fragment container when the
 * activity is created.
 */
package com.callenex.bsw.view.personal.orders

import android.os.Bundle

import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity

class OrdersActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var fragment = OrdersFragment()

        val transaction = supportFragmentManager.beginTransaction()
        // This runs on every onCreate, so a recreated activity swaps in a fresh fragment.
        transaction.replace(R.id.fragmentContainer, fragment, "OrdersFragment").commit()
    }
}
