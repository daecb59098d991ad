package com.callenex.bsw.utils

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

import kotlin.jvm.internal.Ref

/**
 * targetHeight is read on every frame, so changing its element after start retargets the
 * animation.
 */
class ExpandAnimation(private val view: View?, private val minHeight: Int, private val targetHeight: Ref.IntRef) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        view?.layoutParams?.let {
            // The last frame switches to WRAP_CONTENT so the view follows later content changes
            // instead of staying fixed.
            it.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else ((targetHeight.element - minHeight) * interpolatedTime).toInt() + minHeight
        }
        view?.requestLayout()
    }

    override fun willChangeBounds(): Boolean = true
}
