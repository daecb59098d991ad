/*
 * The private constructor leaves the static navigation(layout) as the only way to create one; as T
 * is this class itself, chained calls keep returning AutoLayoutNavigationBuilder.
 */
package com.callenex.navigation;

import android.support.annotation.LayoutRes;

/**
 * The builder whose frame NavigationFragment lays out itself: the content layout goes into
 * main_fragment_frame between the toolbar and the bottom bar.
 */
public final class AutoLayoutNavigationBuilder extends NavigationBuilder<AutoLayoutNavigationBuilder> {

    public static AutoLayoutNavigationBuilder navigation(@LayoutRes int layout) {
        return new AutoLayoutNavigationBuilder(layout);
    }

    private AutoLayoutNavigationBuilder(@LayoutRes int layout) {
        super(layout);
    }
}
