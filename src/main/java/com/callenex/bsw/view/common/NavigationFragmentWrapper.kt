/*
 * Base fragment on top of NavigationFragment that injects a cart presenter once its view exists
 * and passes the presenter's current cart item count to updateCartCount, so each subclass screen
 * shows the count when it opens.
 */
package com.callenex.bsw.view.common

import android.os.Bundle
import android.view.View
import com.callenex.bsw.presenter.cart.ICartPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.navigation.NavigationFragment
import javax.inject.Inject

open class NavigationFragmentWrapper : NavigationFragment() {

    @Inject
    lateinit
    var cartPresenter: ICartPresenter

    private fun inject() {
        AppDelegate.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        inject()
        // Обновление количества товаров корзины
        updateCartCount(cartPresenter.getCartItemsCount())
    }
}
