/*
 * Holds one tab's description: an integer type that the navigation bar compares with its current
 * item, a drawable resource for the icon, and the click listener the bar attaches to the tab.
 */
package com.callenex.navigation.view.bottom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class CustomBottomNavigationItem {

    private View.OnClickListener listener;
    private int type;
    @DrawableRes private int drawableRes;

    public CustomBottomNavigationItem(int type, @DrawableRes final int image, View.OnClickListener clickListener) {
        this.listener = clickListener;
        this.type = type;
        this.drawableRes = image;
    }

    /**
     * Loads the resource through VectorDrawableCompat first; if that throws
     * Resources.NotFoundException, the same ID is loaded through ContextCompat.getDrawable
     * instead.
     */
    public Drawable getDrawable(Context context) {
        Drawable drawable = null;
        try {
            Resources resources = context.getResources();
            drawable = VectorDrawableCompat.create(resources, drawableRes, null);
        } catch (Resources.NotFoundException e) {
            drawable = ContextCompat.getDrawable(context, drawableRes);
        }
        return drawable;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
