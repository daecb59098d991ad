/*
 * Supplies a view pager with one InstaSlidePageFragment per image string, creating each page on
 * request and giving it the string at that position.
 */
package com.callenex.bsw.view.product.slider

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class InstaSlidePagerAdapter (fm: FragmentManager?, private val images: List<String>) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return images.size
    }

    override fun getItem(position: Int): Fragment {
        val fragment = InstaSlidePageFragment()

        with (fragment) {
            this.image = images[position]
        }

        return fragment
    }
}
