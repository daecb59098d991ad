/*
 * Hosts a WebFragment, which reads its page, title and tab from this activity's intent extras.
 */
package com.callenex.bsw.view.web

import android.os.Bundle
import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity

class WebActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every onCreate, including after recreation, replacing whatever fragment the
        // container holds.
        with(WebFragment()) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, this, "WebFragment")
                .commit()
        }
    }
}
