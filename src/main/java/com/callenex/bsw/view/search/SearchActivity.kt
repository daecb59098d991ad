/*
 * Hosts SearchFragment in the fragment container, with the animation override turned off before
 * super.onCreate runs.
 */
package com.callenex.bsw.view.search

import android.os.Bundle

import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity

class SearchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setOverrideAnimation(false)
        super.onCreate(savedInstanceState)

        val searchFragment = SearchFragment()
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentContainer, searchFragment, "SearchFragment")
                .commit()
    }

    /**
     * Only delegates to the default back handling; nothing extra happens.
     */
    override fun onBackPressed() {
        super.onBackPressed()

    }
}
