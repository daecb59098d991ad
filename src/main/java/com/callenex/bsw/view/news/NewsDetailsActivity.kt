/*
 * Hosts NewsDetailsFragment in fragmentContainer. Both flags are set before super.onCreate so they
 * are in place when the base class's onCreate runs.
 */
package com.callenex.bsw.view.news

import android.os.Bundle

import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity

class NewsDetailsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreen(true)
        setOverrideAnimation(false)

        super.onCreate(savedInstanceState)

        val newsDetailsFragment = NewsDetailsFragment()

        supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, newsDetailsFragment, "NewsDetailsFragment")
                .commit()
    }
}
