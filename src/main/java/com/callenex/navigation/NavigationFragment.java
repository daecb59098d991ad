/*
 * Builds each screen's frame from one shared layout: onCreateView takes the subclass's builder,
 * inflates navigation_fragment, puts the content layout into main_fragment_frame, sets up the
 * toolbar and, if asked, appends a CustomBottomNavigation. The builder is kept because
 * resetToolbarActions replays its actions later. Tabs come from a static list that
 * setNavigationBottomItems must fill before a screen with a bottom bar is created, and the title,
 * badge and action methods need the views onCreateView found.
 */
package com.callenex.navigation;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenex.navigation.view.bottom.CustomBottomNavigation;
import com.callenex.navigation.view.bottom.CustomNotification;

/**
 * A screen whose frame (toolbar, content and bottom bar) is described by the builder that
 * buildNavigation returns. The view is built from it in onCreateView, so the hook runs once per
 * view, before onViewCreated.
 */
public class NavigationFragment extends Fragment {
    // The first top item type (NavigationTopItemType.LEFT_BACK) and the cart tab type
    // (NavigationBottomItemType.CART).
    private static final int LEFT_BACK = 201;
    private static final int CART = 104;

    /**
     * Static and shared by every instance; null until setNavigationBottomItems runs.
     */
    private static NavigationBottomItems navigationBottomItems;

    private NavigationBuilder<?> navigationBuilder;
    private TextView toolbarTitle;
    // Indexed by top item type: LEFT_BACK 201, CLOSE 202, PHONE 203, BUTTON_GRAY_BG 204.
    private View[] toolbarActions;
    private CustomBottomNavigation bottomNavigation;

    /**
     * The app hands over its tabs once, from its start; every bottom bar shows them in this order.
     */
    public static void setNavigationBottomItems(NavigationBottomItems items) {
        navigationBottomItems = items;
    }

    /**
     * Each screen overrides this with the builder of its frame.
     */
    protected NavigationBuilder<?> buildNavigation() {
        // A subclass that does not override this fails on its first onCreateView, naming itself in
        // the message.
        throw new IllegalStateException(getClass().getSimpleName() + " describes no navigation");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        navigationBuilder = buildNavigation();
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.navigation_fragment, container, false);
        // attachToRoot true adds the content straight into the frame.
        inflater.inflate(navigationBuilder.layout, (ViewGroup) view.findViewById(R.id.main_fragment_frame), true);

        View toolbar = view.findViewById(R.id.navigation_toolbar);
        toolbar.setVisibility(navigationBuilder.toolbar ? View.VISIBLE : View.GONE);
        toolbarTitle = (TextView) view.findViewById(R.id.navigation_toolbar_title);
        // The order must follow the top item types from 201 upward, since setTopItemClickListener
        // indexes this array by type - 201.
        toolbarActions = new View[]{
                view.findViewById(R.id.navigation_toolbar_back),
                view.findViewById(R.id.navigation_toolbar_close),
                view.findViewById(R.id.navigation_toolbar_phone),
                view.findViewById(R.id.navigation_toolbar_button)};
        // The empty toolbar is see-through and keeps only its actions.
        if (navigationBuilder.emptyToolbar) {
            toolbar.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // A title resource wins over a title string; with neither, setText(null) shows an
            // empty title.
            if (navigationBuilder.toolbarTitleRes != 0) {
                toolbarTitle.setText(navigationBuilder.toolbarTitleRes);
            } else {
                toolbarTitle.setText(navigationBuilder.toolbarTitle);
            }
            if (navigationBuilder.toolbarLogoRes != 0) {
                ImageView logo = (ImageView) view.findViewById(R.id.navigation_toolbar_logo);
                logo.setImageResource(navigationBuilder.toolbarLogoRes);
                logo.setVisibility(View.VISIBLE);
            }
        }
        // The same call screens use later, so the first state and a reset match.
        resetToolbarActions();

        if (navigationBuilder.bottomNavigation) {
            bottomNavigation = new CustomBottomNavigation(inflater.getContext());
            // The current item only takes effect when the tabs are built, so it is set first.
            bottomNavigation.setCurrentBottomBarItem(navigationBuilder.currentBottomBarItem);
            bottomNavigation.putItems(navigationBottomItems.bottomNavigationItems());
            // LinearLayout params on the root's addView mean navigation_fragment's root is a
            // LinearLayout; the bar is appended as its last child, its height taken from
            // bottom_navigation_height.
            view.addView(bottomNavigation, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.bottom_navigation_height)));
        }
        return view;
    }

    /**
     * Shows the count as the badge of the cart tab; 0 clears the badge.
     */
    public void updateCartCount(int count) {
        // Every tab of type CART gets the badge at its list index; e.g. with tabs of types 101 to
        // 105 in that order, count 3 puts "3" at index 3.
        for (int i = 0; i < navigationBottomItems.size(); i++) {
            if (navigationBottomItems.get(i).type() == CART) {
                // A count of 0 or less gives an empty notification, which means no badge.
                bottomNavigation.setNotification(count > 0 ? new CustomNotification(String.valueOf(count)) : new CustomNotification(), i);
            }
        }
    }

    public void setToolbarTitle(@Nullable String title) {
        toolbarTitle.setText(title);
    }

    public void setToolbarTitleRes(@StringRes int titleRes) {
        toolbarTitle.setText(titleRes);
    }

    /**
     * Back to the builder's actions: every other top item is hidden and loses its listener.
     */
    public void resetToolbarActions() {
        // All four are cleared first, so actions a screen showed itself do not outlast the reset.
        for (View action : toolbarActions) {
            action.setVisibility(View.GONE);
            action.setOnClickListener(null);
        }
        if (navigationBuilder.toolbarLeftListener != null) {
            setTopItemClickListener(navigationBuilder.toolbarLeftType, navigationBuilder.toolbarLeftListener);
        }
        if (navigationBuilder.toolbarRightListener != null) {
            setTopItemClickListener(navigationBuilder.toolbarRightType, navigationBuilder.toolbarRightListener);
        }
    }

    /**
     * Shows the top item of that type (201-204) with the listener.
     */
    public void setTopItemClickListener(int type, View.OnClickListener listener) {
        // E.g. PHONE 203 gives index 2, the phone view; a type outside 201-204 throws
        // ArrayIndexOutOfBoundsException.
        View action = toolbarActions[type - LEFT_BACK];
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(listener);
    }

    @Nullable
    public CustomBottomNavigation getBottomNavigation() {
        // Null when the builder asked for no bottom bar, or before onCreateView has run.
        return bottomNavigation;
    }
}
