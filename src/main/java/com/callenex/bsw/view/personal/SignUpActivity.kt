/*
 * Hosts a SignUpFragment in the shared fragment container. The replace runs on every onCreate,
 * including when the activity is recreated.
 */
package com.callenex.bsw.view.personal

import android.os.Bundle

import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity

class SignUpActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val signupFragment = SignUpFragment()

    supportFragmentManager.beginTransaction()
        .replace(R.id.fragmentContainer, signupFragment, "SignUpFragment")
        .commit()
  }

}
