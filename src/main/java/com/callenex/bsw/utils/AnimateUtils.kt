/*
 * Animates a view between a minimum height from the product_description_min_height dimension and
 * its measured content height. Both methods measure the view at a reduced screen width, hand both
 * heights to ExpandAnimation or CollapseAnimation, and derive the duration from their difference.
 */
package com.callenex.bsw.utils

import android.util.DisplayMetrics
import android.view.View

import com.callenex.bsw.R

import kotlin.math.max

object AnimateUtils {

    fun expand(view: View?, displayMetrics: DisplayMetrics) {
        val minHeight = view?.resources?.getDimension(R.dimen.product_description_min_height)?.toInt() ?: 100
        // Width is the screen less 20 dp on each side, e.g. 1080 px at density 3 gives 1080 − 120
        // = 960 px.
        val width = (displayMetrics.widthPixels - 20 * 2 * displayMetrics.density).toInt()
        view?.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        var maxHeight = view?.measuredHeight ?: 0
        // Keeps the target above the minimum so the expand range is never empty, e.g. 80 px
        // content with a 100 px minimum becomes 101.
        if (maxHeight <= minHeight) maxHeight = minHeight + 1
        val animation = ExpandAnimation(view, minHeight, maxHeight)
        // Duration in milliseconds equals the height change in dp, e.g. 600 px at density 3 lasts
        // 200 ms; a negative change is clamped to 0.
        animation.duration = max(((maxHeight - minHeight).toFloat() / (view?.context?.resources?.displayMetrics?.density ?: 1f)).toInt().toLong(), 0L)
        view?.startAnimation(animation)
    }

    fun collapse(view: View?, displayMetrics: DisplayMetrics) {
        val minHeight = view?.resources?.getDimension(R.dimen.product_description_min_height)?.toInt() ?: 100
        val width = ((displayMetrics.widthPixels - (20 * 2 * displayMetrics.density)).toInt())
        view?.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val maxHeight = view?.measuredHeight ?: 0
        val animation = CollapseAnimation(view, minHeight, maxHeight)
        animation.duration = max(((maxHeight - minHeight).toFloat() / (view?.context?.resources?.displayMetrics?.density ?: 1f)).toInt().toLong(), 0L)
        view?.startAnimation(animation)
    }
}
