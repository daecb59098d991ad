/*
 * Hosts PersonalFragment in the shared fragment container. Back navigation is replaced: pressing
 * back opens NewsActivity with FLAG_ACTIVITY_NEW_TASK and finishes this activity instead of
 * returning to the previous screen.
 */
package com.callenex.bsw.view.personal

import android.content.Intent
import android.os.Bundle

import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity
import com.callenex.bsw.view.news.NewsActivity

class PersonalActivity: BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val personalFragment = PersonalFragment()
    supportFragmentManager.beginTransaction()
        .replace(R.id.fragmentContainer, personalFragment, "PersonalFragment")
        .commit()
  }

  override fun onBackPressed() {
    val newIntent = Intent(this, NewsActivity::class.java)
    newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(newIntent)
    finish()
  }
}
