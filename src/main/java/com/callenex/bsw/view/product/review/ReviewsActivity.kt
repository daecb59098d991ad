/*
 * Hosts a ReviewsFragment in fragmentContainer under the tag "ReviewsFragment", turning override
 * animation off before the base onCreate runs.
 */
package com.callenex.bsw.view.product.review

import android.os.Bundle

import com.callenex.bsw.R
import com.callenex.bsw.view.base.BaseActivity

class ReviewsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setOverrideAnimation(false)
        super.onCreate(savedInstanceState)
        val fragment = ReviewsFragment()
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment, "ReviewsFragment").commit()
    }
}
