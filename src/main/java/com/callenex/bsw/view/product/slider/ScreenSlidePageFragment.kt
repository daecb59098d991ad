/*
 * Shows one product image in the gallery slider by loading the bigImage URL of the ProductImage.
 * onCreateView reads image once, so it must be set before the view is created; a later assignment
 * only shows once the view is recreated.
 */
package com.callenex.bsw.view.product.slider

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.callenex.bsw.R
import com.callenex.bsw.data.model.product.ProductImage
import com.callenex.bsw.shared.GlideApp

/**
 * One page of the product gallery. The adapter sets image after construction.
 */
class ScreenSlidePageFragment : Fragment() {

    var image: ProductImage? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_slide_page, container, false)
        // image?.bigImage is null when no image was set, and Glide then shows the placeholder
        // colour.
        GlideApp.with(this)
                .load(image?.bigImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.colorBottomBarBackground)
                .into(view.findViewById(R.id.slide_page_image) as ImageView)
        return view
    }
}
