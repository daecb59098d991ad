/*
 * Injects a ProductFragment with a cart presenter, a product presenter and a network API, each
 * read from a Dagger provider held since construction or create. During injectMembers, the cart
 * presenter is delegated to NavigationFragmentWrapper_MembersInjector.injectCartPresenter. The
 * product presenter and API are then set through this class's static setters. Those setters can
 * also be called directly to place chosen values without any provider.
 */
package com.callenex.bsw.view.product;

import com.callenex.bsw.network.NetworkApiInterface;
import com.callenex.bsw.presenter.cart.ICartPresenter;
import com.callenex.bsw.presenter.product.IProductPresenter;
import com.callenex.bsw.view.common.NavigationFragmentWrapper_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductFragment_MembersInjector implements MembersInjector<ProductFragment> {
  private final Provider<ICartPresenter> cartPresenterProvider;

  private final Provider<IProductPresenter> productPresenterProvider;

  private final Provider<NetworkApiInterface> apiInterfaceProvider;

  public ProductFragment_MembersInjector(Provider<ICartPresenter> cartPresenterProvider,
      Provider<IProductPresenter> productPresenterProvider,
      Provider<NetworkApiInterface> apiInterfaceProvider) {
    this.cartPresenterProvider = cartPresenterProvider;
    this.productPresenterProvider = productPresenterProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
  }

  public static MembersInjector<ProductFragment> create(
      Provider<ICartPresenter> cartPresenterProvider,
      Provider<IProductPresenter> productPresenterProvider,
      Provider<NetworkApiInterface> apiInterfaceProvider) {
    return new ProductFragment_MembersInjector(cartPresenterProvider, productPresenterProvider, apiInterfaceProvider);
  }

  @Override
  public void injectMembers(ProductFragment instance) {
    // The order is fixed: the cart presenter first, then the product presenter, then the API. Each
    // provider's get() is called once per injectMembers call, and a repeat call overwrites all
    // three.
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(instance, cartPresenterProvider.get());
    injectProductPresenter(instance, productPresenterProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
  }

  public static void injectProductPresenter(ProductFragment instance,
      IProductPresenter productPresenter) {
    // A direct field write, so the field has to be accessible to this class, and a null instance
    // raises NullPointerException.
    instance.productPresenter = productPresenter;
  }

  public static void injectApiInterface(ProductFragment instance,
      NetworkApiInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }
}
