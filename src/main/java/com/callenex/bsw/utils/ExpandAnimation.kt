/*
 * Animates a view's layout height linearly from minHeight up toward targetHeight, requesting
 * layout on every frame.
 */
package com.callenex.bsw.utils

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

class ExpandAnimation(private val view: View?, private val minHeight: Int, private val targetHeight: Int) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        view?.layoutParams?.let {
            // On the final frame the height becomes WRAP_CONTENT so the view keeps sizing to its
            // content afterwards; mid-way, 100 to 400 at t = 0.5 gives 250.
            it.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else ((targetHeight - minHeight) * interpolatedTime).toInt() + minHeight
        }
        view?.requestLayout()
    }

    override fun willChangeBounds(): Boolean = true
}
