/*
 * Integer codes 101 to 105 for the bottom navigation items; any class can read them, but only this
 * class can set them.
 */
package com.callenex.bsw.view.constants

class NavigationBottomItemType {
    companion object {
        var SALE = 101
            private set
        var CATEGORY = 102
            private set
        var HOME = 103
            private set
        var CART = 104
            private set
        var ACCOUNT = 105
            private set
    }
}
