/*
 * Hosts a single NewsFragment in BaseActivity's fragment container under the tag "NewsFragment";
 * replace swaps out whatever fragment the container held.
 */
package com.callenex.bsw.view.news

import android.os.Bundle

import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity

class NewsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = NewsFragment()
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment, "NewsFragment").commit()
    }
}
