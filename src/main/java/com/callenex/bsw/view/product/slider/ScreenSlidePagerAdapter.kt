/*
 * Feeds a view pager with ScreenSlidePageFragment pages, one per ProductImage: the page count
 * follows the list size, and each page is built on request with its image set before it is
 * returned.
 */
package com.callenex.bsw.view.product.slider

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.callenex.bsw.data.model.product.ProductImage

class ScreenSlidePagerAdapter(fm: FragmentManager?, images: List<ProductImage>): FragmentStatePagerAdapter(fm) {
    private val images: List<ProductImage> = images

    override fun getCount(): Int {
        return images.size
    }

    override fun getItem(position: Int): Fragment {
        val fragment = ScreenSlidePageFragment()

        with(fragment) {
            this.image = images[position]
        }

        return fragment
    }
}
