/*
 * Shows SaleFragment in the fragment container and replaces the default back behavior: back starts
 * NewsActivity with FLAG_ACTIVITY_NEW_TASK and never calls the default handler.
 */
package com.callenex.bsw.view.sale

import android.content.Intent
import android.os.Bundle

import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity
import com.callenex.bsw.view.news.NewsActivity

class SaleActivity: BaseActivity() {
    override fun onBackPressed() {
        val newsActivityIntent = Intent(this, NewsActivity::class.java)
        newsActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(newsActivityIntent);
        // Finishing right after the start takes the sale screen off the stack, so back lands on
        // the news screen.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val saleFragment = SaleFragment()

        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentContainer, saleFragment, "SaleFragment")
                .commit()
    }
}
