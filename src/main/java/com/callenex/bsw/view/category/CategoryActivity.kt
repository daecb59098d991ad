/*
 * Hosts CategoryFragment and lets it handle Back first. The fragment is added under the tag
 * "CategoryFragment" so onBackPressed can look it up again; only when goToParentCategory does not
 * return true does the activity leave for NewsActivity.
 */
package com.callenex.bsw.view.category

import android.content.Intent
import android.os.Bundle

import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity
import com.callenex.bsw.view.news.NewsActivity

class CategoryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = CategoryFragment()
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment, "CategoryFragment").commit()
    }

    /**
     * Back first goes up from the subcategories to the parent list; from the parent list it opens
     * NewsActivity as a new task and closes the catalogue.
     */
    override fun onBackPressed() {
        // The as? cast yields null when no fragment carries the tag; null == true is false, so
        // Back then opens NewsActivity.
        val fragment = supportFragmentManager.findFragmentByTag("CategoryFragment") as? CategoryFragment
        if (fragment?.goToParentCategory() == true) {
            return
        }
        startActivity(Intent(this, NewsActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
        finish()
    }
}
