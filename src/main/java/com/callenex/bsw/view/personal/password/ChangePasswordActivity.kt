/*
 * Shows the password-change screen: full-screen is turned on and the animation override turned off
 * before the base activity is created, then a new ChangePasswordFragment is put into
 * fragmentContainer.
 */
package com.callenex.bsw.view.personal.password

import android.os.Bundle
import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity

class ChangePasswordActivity : BaseActivity() {

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreen(true)

        setOverrideAnimation(false)

        super.onCreate(savedInstanceState)

        val fragment = ChangePasswordFragment()
        // The tag lets the fragment be found again later with findFragmentByTag.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment, "ChangePasswordFragment").commit()
    }
}
