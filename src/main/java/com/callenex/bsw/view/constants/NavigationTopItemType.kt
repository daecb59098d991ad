/*
 * Integer codes 201 to 204 for the top navigation items; any class can read them, but only this
 * class can set them.
 */
package com.callenex.bsw.view.constants

class NavigationTopItemType {
    companion object {
        var LEFT_BACK = 201
            private set
        var CLOSE = 202
            private set
        var PHONE = 203
            private set
        var BUTTON_GRAY_BG = 204
            private set
    }
}
