/*
 * Collects the settings of a screen's frame as package-private fields that NavigationFragment
 * reads when it builds the view. Each setter stores its value and returns this cast to T; the cast
 * is unchecked and relies on each subclass naming itself as T, as AutoLayoutNavigationBuilder
 * does. Nothing is validated: types, resources and listeners are taken as given, and unset values
 * stay 0, false or null.
 */
package com.callenex.navigation;

import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.View;

/**
 * Describes the frame of a screen: the content layout, the toolbar and the bottom bar. Every chain
 * method returns the builder's own type, so a chain keeps the subclass type to its end.
 * NavigationFragment reads the fields when it builds the view.
 */
@SuppressWarnings({"WeakerAccess", "unchecked"})
public abstract class NavigationBuilder<T extends NavigationBuilder<T>> {
    // The only required value, fixed at construction; NavigationFragment inflates it into
    // main_fragment_frame.
    @LayoutRes final int layout;
    boolean toolbar;
    // When true, NavigationFragment skips title and logo entirely, even if they are set.
    boolean emptyToolbar;
    boolean bottomNavigation;
    int currentBottomBarItem;
    String toolbarTitle;
    // Takes precedence over toolbarTitle when non-zero.
    @StringRes int toolbarTitleRes;
    @DrawableRes int toolbarLogoRes;
    // Only applied when the matching listener is non-null; a type without a listener is ignored.
    int toolbarLeftType;
    View.OnClickListener toolbarLeftListener;
    int toolbarRightType;
    View.OnClickListener toolbarRightListener;

    protected NavigationBuilder(@LayoutRes int layout) {
        this.layout = layout;
    }

    public T includeToolbar() {
        toolbar = true;
        return (T) this;
    }

    /**
     * A transparent toolbar with no title or logo: only its actions show.
     */
    public T emptyToolbar() {
        emptyToolbar = true;
        return (T) this;
    }

    public T includeBottomNavigation() {
        bottomNavigation = true;
        return (T) this;
    }

    // The field already defaults to false, so this only undoes an earlier includeBottomNavigation
    // in the same chain.
    public T excludeBottomNavigation() {
        bottomNavigation = false;
        return (T) this;
    }

    /**
     * The bottom item type (101-105) of the tab shown as the current one.
     */
    public T currentBottomBarItem(int type) {
        currentBottomBarItem = type;
        return (T) this;
    }

    public T toolbarTitle(String title) {
        toolbarTitle = title;
        return (T) this;
    }

    public T toolbarTitleRes(@StringRes int titleRes) {
        toolbarTitleRes = titleRes;
        return (T) this;
    }

    public T toolbarLogoRes(@DrawableRes int logoRes) {
        toolbarLogoRes = logoRes;
        return (T) this;
    }

    /**
     * The top item type (LEFT_BACK 201 or CLOSE 202) shown on the left, with its click listener.
     */
    public T toolbarLeftAction(int type, View.OnClickListener listener) {
        toolbarLeftType = type;
        toolbarLeftListener = listener;
        return (T) this;
    }

    /**
     * The top item type (PHONE 203 or BUTTON_GRAY_BG 204) shown on the right, with its click
     * listener.
     */
    public T toolbarRightAction(int type, View.OnClickListener listener) {
        toolbarRightType = type;
        toolbarRightListener = listener;
        return (T) this;
    }
}
