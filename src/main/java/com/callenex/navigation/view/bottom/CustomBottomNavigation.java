/*
 * Builds a bottom tab bar as a FrameLayout holding a background view and a horizontal row of
 * inflated tab views, one per item, each with an icon and a notification badge. putItems stores
 * the items and rebuilds, and onSizeChanged rebuilds again, because tabs are only built once the
 * view has a non-zero width to divide among them. The tab whose item type matches
 * currentBottomBarItem is tinted, and unless its type is 102 it gets no click listener.
 * Notification slots sit in a list indexed by tab position, and each rebuild or setNotification
 * call pushes them into the badge text views, animating when the text changes.
 */
package com.callenex.navigation.view.bottom;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenex.navigation.R;

import java.util.ArrayList;
import java.util.List;

public class CustomBottomNavigation extends FrameLayout {
    private static String TAG = CustomBottomNavigation.class.getSimpleName();

    private boolean selectedBackgroundVisible;
    private Context context;
    private Resources resources;
    private ArrayList<CustomBottomNavigationItem> items;
    /**
     * Inflated tab views in item order; updateNotifications pairs views.get(i) with
     * notifications.get(i), so both lists must stay in the same order.
     */
    private ArrayList<View> views;
    private View backgroundColorView;

    private Drawable notificationBackgroundDrawable;
    private int navigationBarHeight;
    private int bottomNavigationHeight;
    private boolean translucentNavigationEnabled;
    /**
     * Holds an item type, not a position; createItems compares it with each item's getType().
     */
    private int currentBottomBarItem;
    private int currentItem = 0;
    /**
     * Starts with five empty slots so slots exist before any items are put; putItems adds more
     * when there are more items than slots.
     */
    private List<CustomNotification> notifications = CustomBottomNavigation.generateEmptyList(5);

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is nested under the "superState" key so onRestoreInstanceState can
        // unwrap it and hand the superclass back exactly the state it produced.
        Bundle bundle = new Bundle();
        Parcelable superState = super.onSaveInstanceState();
        bundle.putParcelable("superState", superState);
        bundle.putInt("current_item", currentItem);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that is not a Bundle goes to the superclass unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            currentItem = bundle.getInt("current_item");
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    public CustomBottomNavigation(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public CustomBottomNavigation(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomBottomNavigation(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Returns the bar height in pixels, enlarged by the system navigation bar height only when
     * translucent navigation is enabled, the theme's windowTranslucentNavigation is true (true
     * when unset), and hasImmersive reports a navigation bar; for example 168 px with a 126 px
     * navigation bar gives 294 px.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private int calculateHeight(int bottomBarHeight) {
        int result = bottomBarHeight;
        if (!this.translucentNavigationEnabled) {
            return result;
        }
        // Get height of navigation bar
        int resourceId = getResources().getIdentifier("navigation_bar_height",
                "dimen", "android");
        // A lookup that finds nothing returns 0, so navigationBarHeight keeps its previous value.
        if (resourceId > 0) {
            this.navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        // Obtain the TypedArray.
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.fitsSystemWindows,
                        android.R.attr.windowTranslucentNavigation});
        boolean isFitSystemWindows = ta.getBoolean(0, false);
        boolean isTranslucentNavigation = ta.getBoolean(1, true);
        if (this.hasImmersive() && isTranslucentNavigation) {
            result += this.navigationBarHeight;
        }
        // The TypedArray is recycled only after both attribute values have been read from it.
        ta.recycle();
        return result;
    }

    /**
     * Rebuilds the whole view tree: a background sized by calculateHeight, then a row container at
     * the plain bar height that receives the tabs.
     */
    private void createItems() {
        // The background view and the tab container of an earlier build are dropped first.
        removeAllViews();
        views.clear();
        float finalHeight = resources.getDimension(R.dimen.bottom_navigation_height);

        backgroundColorView = new View(context);
        backgroundColorView.setBackgroundResource(R.drawable.bg_bottom_navigation);
        // On releases before Lollipop no background view is added and bottomNavigationHeight keeps
        // its previous value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LayoutParams backgroundViewSize = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, calculateHeight((int) finalHeight));
            addView(backgroundColorView, backgroundViewSize);
            bottomNavigationHeight = (int) finalHeight;
        }

        LinearLayout tabItemsContainer = new LinearLayout(context);
        tabItemsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabItemsContainer.setGravity(Gravity.CENTER);

        LayoutParams tabItemsContainerParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) finalHeight
        );

        addView(tabItemsContainer, tabItemsContainerParams);
        createItems(tabItemsContainer);

        // This runs from onSizeChanged during a layout pass, so the layout request is posted to
        // run after the pass ends and the newly added children get measured.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /**
     * Inflates one tab per item into the container, each an equal share of the current width at
     * the bar's height, then applies the notification slots to the new badges.
     */
    private void createItems(LinearLayout container) {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        float finalHeight = resources.getDimension(R.dimen.bottom_navigation_height);
        int availableWidth = getWidth();
        // Before the first layout the width is 0, so no tabs are built; onSizeChanged calls this
        // again once a width exists. Without items there is nothing to build either.
        if(availableWidth == 0 || items.isEmpty())
            return;
        // The division is done on ints before widening, so the remainder is dropped: 1000 px over
        // 3 items gives 333 px each, leaving 1 px unused.
        float itemWidth = availableWidth / items.size();
        for (int i = 0; i < items.size(); i++) {
            CustomBottomNavigationItem item = items.get(i);
            // Inflating against this view with attachToRoot false only supplies parent-based
            // parameters for the layout root; the tab is attached to the row below with an
            // explicit width and height.
            View tab = inflater.inflate(R.layout.bottom_custom_navigation_item, this, false);

            FrameLayout navigationItemContainer = (FrameLayout) tab.findViewById(R.id.bottom_custom_navigation_container);
            ImageView image =  (ImageView) tab.findViewById(R.id.bottom_custom_navigation_item_icon);

            // Only the tab whose type equals currentBottomBarItem gets the highlight tint.
            if(currentBottomBarItem == item.getType())
                image.setColorFilter(getContext().getResources().getColor(R.color.colorMainRedText));

            Drawable newDrawable = item.getDrawable(context);
            image.setImageDrawable(newDrawable);

            // The current tab stays without a click listener unless its type is 102, so tapping
            // the selected tab does nothing; every other tab gets its item's listener.
            if (currentBottomBarItem != item.getType() || currentBottomBarItem == 102) {
                tab.setOnClickListener(item.getListener());
            }
            FrameLayout.LayoutParams inactiveParams = new FrameLayout.LayoutParams(((int) itemWidth), (int) finalHeight);
            container.addView(tab, inactiveParams);
            views.add(tab);
        }
        updateNotifications();
    }

    /**
     * Builds a list of count fresh notifications; a count of 0 or less gives an empty list.
     */
    public static List<CustomNotification> generateEmptyList(int count) {
        List<CustomNotification> result = new ArrayList<>(5);
        for (int i = 0; i < count; i++) {
            result.add(new CustomNotification());
        }
        return result;
    }

    /**
     * Shared setup for all constructors; items and views must exist before onSizeChanged or
     * putItems can run createItems.
     */
    private void init(Context context, AttributeSet set) {
        this.items = new ArrayList<>();
        this.views = new ArrayList<>();
        this.context = context;
        this.resources = this.context.getResources();
        ViewCompat.setElevation(this, 0.0f);

        setClipToPadding(false);

        // bottomNavigationHeight still holds its default of 0 here; only createItems assigns it.
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomNavigationHeight);
        setLayoutParams(rootParams);
    }

    /**
     * Pushes each slot's text into its tab's badge. A badge whose text already matches the slot is
     * left without animation; a changed one either shrinks and fades out when the slot is empty,
     * or gets the new text and pops in from scale 0 with an overshoot. For example, going from "3"
     * to "4" plays the pop-in, while applying "4" again changes nothing visible.
     */
    private void updateNotifications() {
        for (int i = 0; i < views.size(); i++) {
            // Notification slots are indexed in step with views; the list holds a slot per item.
            CustomNotification notification = notifications.get(i);
            TextView textView = (TextView) views.get(i).findViewById(R.id.bottom_custom_navigation_notification);
            // If empty remove content. If it's the same content - ignore
            boolean needAnimation = !textView.getText().toString().equals(String.valueOf(notification.getText()));
            // An empty slot over a badge that is already blank falls through both branches and
            // leaves the badge untouched.
            if (notification.isEmpty() && textView.getText().length() > 0) {
                textView.setText("");
                if (needAnimation) {
                    textView.animate()
                            .scaleX(0)
                            .scaleY(0)
                            .alpha(0)
                            .setInterpolator(new AccelerateInterpolator())
                            .setDuration(150)
                            .start();

                }
            } else if (!notification.isEmpty()) {
                textView.setText(String.valueOf(notification.getText()));
                if (needAnimation) {
                    textView.setScaleX(0);
                    textView.setScaleY(0);

                    textView.animate()
                            .scaleX(1)
                            .scaleY(1)
                            .alpha(1)
                            .setInterpolator(new OvershootInterpolator())
                            .setDuration(150)
                            .start();
                }
            }
        }
    }

    public int getItemsCount() {
        return items.size();
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean hasImmersive() {
        // The real screen is larger than the usable area when a navigation bar takes up space.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // For example, a real height of 1920 px against 1794 px usable returns true; equal sizes
        // in both directions return false.
        return (realWidth > displayWidth) || (realHeight > displayHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createItems();
        updateNotifications();
    }

    /**
     * Replaces the item list and rebuilds at once; if the view has no width yet, tabs appear only
     * at the next onSizeChanged.
     */
    public void putItems(List<CustomBottomNavigationItem> items) {
        // Notification slots are not cleared, so badges set earlier stay at the same positions for
        // the new items.
        this.items.clear();
        this.items.addAll(items);
        // Five slots exist from the start; more items get more empty slots.
        notifications.addAll(generateEmptyList(Math.max(0, items.size() - notifications.size())));
        createItems();
    }

    /**
     * Takes effect only when tabs are next rebuilt by putItems or a size change; this call alone
     * does not redraw.
     */
    public void setCurrentBottomBarItem(final int item) {
        this.currentBottomBarItem = item;
    }

    /**
     * An out-of-range index is redirected to slot 0: with 3 items, index 5 or -1 both write the
     * first slot. With no items every index maps to 0, which exists because five slots are made at
     * construction. A null notification is replaced by a fresh CustomNotification.
     */
    public void setNotification(final CustomNotification notification, final int index) {
        int trueIndex = index;
        if (index < 0 || index > items.size() - 1) {
            trueIndex = 0;
        }
        CustomNotification nonNullNotification = notification == null ? new CustomNotification() : notification;
        notifications.set(trueIndex, nonNullNotification);
        updateNotifications();
    }


    public void setNotificationBackground(Drawable background) {
        this.notificationBackgroundDrawable = background;
        updateNotifications();
    }

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    public interface OnNavigationPositionListener {
        void onPositionChange(int y);
    }

}
