/*
 * On creation, puts a new FindOrdersFragment into the activity's fragment container.
 */
package com.callenex.bsw.view.personal.find

import android.os.Bundle

import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity

class FindOrdersActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = FindOrdersFragment()
        supportFragmentManager.beginTransaction().run {
            // Replace runs on every onCreate, swapping out any fragment already in the container.
            replace(R.id.fragmentContainer, fragment, "FindOrdersFragment")
            commit()
        }
    }

}
