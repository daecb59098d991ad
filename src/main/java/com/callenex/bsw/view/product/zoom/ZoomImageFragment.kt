/*
 * Reads the URL from the host activity rather than from fragment arguments, so only an activity
 * whose intent has the EXTRA_IMAGE_URL string can give it something to show.
 */
package com.callenex.bsw.view.product.zoom

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.callenex.bsw.R
import com.callenex.bsw.shared.GlideApp

/**
 * Shows the image of EXTRA_IMAGE_URL from the activity's intent over the whole screen.
 */
class ZoomImageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_zoom_image, container, false)
        GlideApp.with(this)
                .load(activity?.intent?.extras?.getString("EXTRA_IMAGE_URL"))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view.findViewById(R.id.zoom_image) as ImageView)
        return view
    }
}
