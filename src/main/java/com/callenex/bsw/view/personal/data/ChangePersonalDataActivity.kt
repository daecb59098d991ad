/*
 * Shows ChangePersonalDataFragment in fragmentContainer, setting full screen and turning off
 * override animation before super.onCreate runs.
 */
package com.callenex.bsw.view.personal.data

import android.os.Bundle
import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity

class ChangePersonalDataActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreen(true)
        setOverrideAnimation(false)

        super.onCreate(savedInstanceState)

        // This runs on every onCreate, so after recreation a new fragment replaces the restored
        // one.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer,
                ChangePersonalDataFragment(), "ChangePersonalDataFragment").commit()
    }
}
