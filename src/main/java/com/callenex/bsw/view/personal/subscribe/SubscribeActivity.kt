/*
 * Hosts a SubscribeFragment in BaseActivity's fragment container under the tag
 * "SubscribeFragment"; onCreate replaces the container's contents each time it runs, after
 * recreation as well.
 */
package com.callenex.bsw.view.personal.subscribe

import android.os.Bundle
import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity

class SubscribeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currentFragment = SubscribeFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, currentFragment, "SubscribeFragment")
            .commit()
    }

}
