/*
 * Reuses the product list screen for the sale section. Whatever category id is passed in, the
 * fixed sale category is returned instead. Building the navigation logs a screen view, then sets
 * the products layout with a toolbar, the sale bottom-bar item marked as current and the sale
 * title.
 */
package com.callenex.bsw.view.sale

import com.callenex.bsw.R
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.constants.Constants
import com.callenex.bsw.view.constants.NavigationBottomItemType
import com.callenex.bsw.view.product.ProductsFragment
import com.callenex.navigation.AutoLayoutNavigationBuilder
import com.callenex.navigation.NavigationBuilder

class SaleFragment : ProductsFragment() {

    // The sale screen always shows the same category
    override fun resolveCategoryId(remoteCategoryId: Int): Int {
        return Constants.SALE_CATEGORY_ID
    }

    override fun buildNavigation(): NavigationBuilder<*> {

        CustomLogger.screenAction("Sale screen", "Products", "View", "Sale", this)

        return AutoLayoutNavigationBuilder
                .navigation(R.layout.fragment_products)
                .includeToolbar()
                .currentBottomBarItem(NavigationBottomItemType.SALE)
                .includeBottomNavigation()
                .toolbarTitleRes(R.string.nav_item_sale)
    }
}
