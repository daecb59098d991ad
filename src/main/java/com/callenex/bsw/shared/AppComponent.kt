/*
 * Declares the Dagger component, scoped @Singleton and built from AppModule, that fills the
 * @Inject members of the types listed below. Each inject overload takes one concrete type, and
 * Dagger generates a members-injector for it. A class with no matching overload cannot be injected
 * through this component. Any @Singleton bindings are shared across all targets for the
 * component's lifetime.
 */
package com.callenex.bsw.shared

import com.callenex.bsw.view.cart.CartFragment
import com.callenex.bsw.view.category.CategoryFragment
import com.callenex.bsw.view.category.index.CategoryIndexFragment
import com.callenex.bsw.view.common.AdmissionAlertDialog
import com.callenex.bsw.view.common.NavigationFragmentWrapper
import com.callenex.bsw.view.common.filter.FilterFragment
import com.callenex.bsw.view.common.search.SearchInputAndFilterFragment
import com.callenex.bsw.view.main.SplashActivity
import com.callenex.bsw.view.news.NewsFragment
import com.callenex.bsw.view.personal.AccountFragment
import com.callenex.bsw.view.personal.PersonalFragment
import com.callenex.bsw.view.personal.SignUpFragment
import com.callenex.bsw.view.personal.data.ChangePersonalDataFragment
import com.callenex.bsw.view.personal.data.PersonalDataFragment
import com.callenex.bsw.view.personal.find.FindOrdersFragment
import com.callenex.bsw.view.personal.orders.OrdersFragment
import com.callenex.bsw.view.personal.password.ChangePasswordFragment
import com.callenex.bsw.view.personal.password.ForgetPasswordFragment
import com.callenex.bsw.view.personal.subscribe.SubscribeFragment
import com.callenex.bsw.view.product.ProductFragment
import com.callenex.bsw.view.product.ProductsFragment
import com.callenex.bsw.view.product.insta.InstagramLoaderFragment
import com.callenex.bsw.view.product.recommended.RecommendedFragment
import com.callenex.bsw.view.product.review.ReviewsFragment
import com.callenex.bsw.view.product.size.SizesAdapter
import com.callenex.bsw.view.product.size.TableSizeFragment
import com.callenex.bsw.view.sale.SaleFragment
import com.callenex.bsw.view.search.SearchFragment
import com.callenex.bsw.view.web.WebFragment

import dagger.Component

import javax.inject.Singleton

/**
 * Using standart injection
 */
@Singleton
@Component(modules = arrayOf(AppModule::class))
interface AppComponent {

    /**
     * Every overload names its parameter activity, yet the targets include fragments, a dialog and
     * a view holder. Dagger dispatches on the declared parameter type, not on the name.
     */
    fun inject(activity: CartFragment)
    fun inject(activity: CategoryFragment)
    fun inject(activity: CategoryIndexFragment)
    fun inject(activity: AdmissionAlertDialog)
    fun inject(activity: NavigationFragmentWrapper)
    fun inject(activity: FilterFragment)
    fun inject(activity: SearchInputAndFilterFragment)
    fun inject(activity: SplashActivity)
    fun inject(activity: NewsFragment)
    fun inject(activity: AccountFragment)
    fun inject(activity: PersonalFragment)
    fun inject(activity: SignUpFragment)
    fun inject(activity: ChangePersonalDataFragment)
    fun inject(activity: PersonalDataFragment)
    fun inject(activity: FindOrdersFragment)
    fun inject(activity: OrdersFragment)
    fun inject(activity: ChangePasswordFragment)
    fun inject(activity: ForgetPasswordFragment)
    fun inject(activity: SubscribeFragment)
    fun inject(activity: ProductFragment)
    fun inject(activity: ProductsFragment)
    fun inject(activity: InstagramLoaderFragment)
    fun inject(activity: RecommendedFragment)
    fun inject(activity: ReviewsFragment)
    /**
     * Dagger fills a view holder only when code calls this method with it, so each holder instance
     * needs its own call.
     */
    fun inject(activity: SizesAdapter.SizeViewHolder)
    fun inject(activity: TableSizeFragment)
    fun inject(activity: SaleFragment)
    fun inject(activity: SearchFragment)
    /**
     * Injection follows the declared parameter type. A subclass passed here gets only the members
     * visible on the declared type injected.
     */
    fun inject(activity: WebFragment)
}
