/*
 * Replaces one of Typeface's static default fonts by reflection, so later uses of that default
 * render with an asset font.
 */
package com.callenex.bsw.utils

import android.content.Context
import android.graphics.Typeface
import android.util.Log

object TypefaceUtil{
    fun overrideFont(context: Context, defaultFontNameToOverride: String, customFontFileNameInAssets: String) {
        // This sits outside the try, so a missing asset throws to the caller, while a bad field
        // name is only logged.
        val customFontTypeface = Typeface.createFromAsset(context.assets, customFontFileNameInAssets)

        try {
            val defaultFontTypefaceField = Typeface::class.java.getDeclaredField(defaultFontNameToOverride)
            defaultFontTypefaceField.isAccessible = true
            defaultFontTypefaceField.set(null, customFontTypeface)
        } catch (e: Exception) {
            Log.e(TypefaceUtil::class.java.simpleName, "Can not set custom font $customFontFileNameInAssets instead of $defaultFontNameToOverride", e)
        }
    }
}
