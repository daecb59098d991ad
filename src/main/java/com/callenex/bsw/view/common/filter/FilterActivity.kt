/*
 * Hosts the filter screen: it turns off the override animation before the base setup runs, then
 * places a FilterFragment in the fragment container.
 */
package com.callenex.bsw.view.common.filter

import android.os.Bundle

import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity

class FilterActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setOverrideAnimation(false)
        super.onCreate(savedInstanceState)

        val fragment = FilterFragment()
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment, "FilterFragment").commit()
    }
}
