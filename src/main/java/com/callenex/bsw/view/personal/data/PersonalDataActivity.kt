/*
 * On every creation, this activity replaces the content of fragmentContainer with a new
 * PersonalDataFragment, tagged "PersonalDataFragment".
 */
package com.callenex.bsw.view.personal.data

import android.os.Bundle
import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity

class PersonalDataActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currentFragment = PersonalDataFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, currentFragment, "PersonalDataFragment")
            .commit()
    }

}
