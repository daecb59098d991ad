/*
 * Holds an ordered list of bottom-navigation entries, each wrapping one CustomBottomNavigationItem
 * built from an int type, an icon resource and a click listener. Entries are made with
 * navigationItem, gathered through of or the varargs addAll, and then either unwrapped in order by
 * bottomNavigationItems or searched by type with contains.
 */
package com.callenex.navigation;

import android.view.View;

import com.callenex.navigation.view.bottom.CustomBottomNavigationItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class NavigationBottomItems extends ArrayList<NavigationBottomItems.NavigationBottomItem> {
    public static NavigationBottomItems of(NavigationBottomItem... elements) {
        // The ArrayList constructor copies the fixed-size asList view, so the result can grow and
        // does not track the varargs array.
        return new NavigationBottomItems(Arrays.asList(elements));
    }

    public NavigationBottomItems() {

    }

    public NavigationBottomItems(Collection<? extends NavigationBottomItem> c) {
        super(c);
    }

    public NavigationBottomItems(int initialCapacity) {
        super(initialCapacity);
    }

    public void addAll(NavigationBottomItem... items) {
        addAll(of(items));
    }

    public List<CustomBottomNavigationItem> bottomNavigationItems() {
        List<CustomBottomNavigationItem> items = new ArrayList<>();

        for (NavigationBottomItem navigationBottomItem : this) {
            items.add(navigationBottomItem.item);
        }

        return items;
    }

    /**
     * Overloads contains(Object): an int argument picks this scan, which stops at the first entry
     * with that type and returns false on an empty list.
     */
    public boolean contains(int type) {
        for (NavigationBottomItem item : this) {
            if (item.type() == type) {
                return true;
            }
        }

        return false;
    }

    public final static class NavigationBottomItem {
        private final CustomBottomNavigationItem item;

        public static NavigationBottomItem navigationItem(int type, int iconResource, View.OnClickListener click) {
            return new NavigationBottomItem(new CustomBottomNavigationItem(type, iconResource, click));
        }

        public NavigationBottomItem(CustomBottomNavigationItem item) {
            this.item = item;
        }

        public int type() {
            return item.getType();
        }
    }
}
