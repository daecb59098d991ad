/*
 * Static helpers for view setup: an unchecked-cast view lookup, color lookup from a resource ID
 * through the support library, and conversion of dp values to pixels using the context's display
 * metrics.
 */
package com.callenex.navigation.utils;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

public class AndroidUtils {

  private AndroidUtils() { }

  private static float applyDimen(@NonNull Context context, float value, int unit) {
    return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
  }

  /**
   * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
   * assignment rather than inside this method.
   */
  public static <T> T bind(View view, int res) {
    return (T) view.findViewById(res);
  }

  @ColorInt
  public static int color(@NonNull Context context, @ColorRes int colorRes) {
    return ContextCompat.getColor(context, colorRes);
  }

  public static float dp(@NonNull Context context, float value) {
    return applyDimen(context, value, TypedValue.COMPLEX_UNIT_DIP);
  }
}
