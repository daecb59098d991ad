/*
 * Animates a view's layout height linearly down from maxHeight to minHeight, requesting layout on
 * every frame.
 */
package com.callenex.bsw.utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class CollapseAnimation(private val view: View?, private val minHeight: Int, private val maxHeight: Int) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        view?.layoutParams?.let {
            // The last frame sets minHeight exactly so truncation leaves no remainder; e.g. 400 to
            // 100 at t = 0.5 gives 250.
            it.height = if (interpolatedTime == 1f) minHeight else maxHeight - (((maxHeight - minHeight) * interpolatedTime).toInt())
        }
        view?.requestLayout()
    }

    override fun willChangeBounds(): Boolean = true
}
