/*
 * Fills a SaleFragment with a cart presenter, a products presenter and a network API taken from
 * three providers. It has no field-setting helpers of its own: injectMembers passes the fragment
 * to the static helpers of the NavigationFragmentWrapper and ProductsFragment injectors, so the
 * fields are set by that code and SaleFragment must be accepted as those helpers' instance
 * argument.
 */
package com.callenex.bsw.view.sale;

import com.callenex.bsw.network.NetworkApiInterface;
import com.callenex.bsw.presenter.cart.ICartPresenter;
import com.callenex.bsw.presenter.product.IProductsPresenter;
import com.callenex.bsw.view.common.NavigationFragmentWrapper_MembersInjector;
import com.callenex.bsw.view.product.ProductsFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SaleFragment_MembersInjector implements MembersInjector<SaleFragment> {
  private final Provider<ICartPresenter> cartPresenterProvider;

  private final Provider<IProductsPresenter> productsPresenterProvider;

  private final Provider<NetworkApiInterface> productAPIProvider;

  public SaleFragment_MembersInjector(
      Provider<ICartPresenter> cartPresenterProvider,
      Provider<IProductsPresenter> productsPresenterProvider,
      Provider<NetworkApiInterface> productAPIProvider) {
    this.cartPresenterProvider = cartPresenterProvider;
    this.productsPresenterProvider = productsPresenterProvider;
    this.productAPIProvider = productAPIProvider;
  }

  public static MembersInjector<SaleFragment> create(
      Provider<ICartPresenter> cartPresenterProvider,
      Provider<IProductsPresenter> productsPresenterProvider,
      Provider<NetworkApiInterface> productAPIProvider) {
    return new SaleFragment_MembersInjector(cartPresenterProvider, productsPresenterProvider, productAPIProvider);
  }

  @Override
  public void injectMembers(SaleFragment instance) {
    // The cart presenter is set first, then the two products fields; each value comes from a fresh
    // get() on its provider at injection time.
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(instance, cartPresenterProvider.get());
    ProductsFragment_MembersInjector.injectProductsPresenter(instance, productsPresenterProvider.get());
    ProductsFragment_MembersInjector.injectProductAPI(instance, productAPIProvider.get());
  }
}
