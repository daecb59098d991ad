/*
 * Injects a ProductsFragment with a cart presenter, a products presenter and a network API taken
 * from three Dagger providers. The providers are stored by the constructor or create.
 * injectMembers reads each provider once: the cart presenter goes to
 * NavigationFragmentWrapper_MembersInjector.injectCartPresenter, and the other two go through the
 * static setters here. The API is stored in a field named productAPI, even though its type is the
 * general NetworkApiInterface.
 */
package com.callenex.bsw.view.product;

import com.callenex.bsw.network.NetworkApiInterface;
import com.callenex.bsw.presenter.cart.ICartPresenter;
import com.callenex.bsw.presenter.product.IProductsPresenter;
import com.callenex.bsw.view.common.NavigationFragmentWrapper_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductsFragment_MembersInjector implements MembersInjector<ProductsFragment> {
  private final Provider<ICartPresenter> cartPresenterProvider;

  private final Provider<IProductsPresenter> productsPresenterProvider;

  private final Provider<NetworkApiInterface> productAPIProvider;

  public ProductsFragment_MembersInjector(Provider<ICartPresenter> cartPresenterProvider,
      Provider<IProductsPresenter> productsPresenterProvider,
      Provider<NetworkApiInterface> productAPIProvider) {
    this.cartPresenterProvider = cartPresenterProvider;
    this.productsPresenterProvider = productsPresenterProvider;
    this.productAPIProvider = productAPIProvider;
  }

  public static MembersInjector<ProductsFragment> create(
      Provider<ICartPresenter> cartPresenterProvider,
      Provider<IProductsPresenter> productsPresenterProvider,
      Provider<NetworkApiInterface> productAPIProvider) {
    // Positional arguments: swapping the presenter and API providers would not compile, because
    // their type arguments differ.
    return new ProductsFragment_MembersInjector(cartPresenterProvider, productsPresenterProvider, productAPIProvider);
  }

  @Override
  public void injectMembers(ProductsFragment instance) {
    // Runs the cart presenter assignment before this class's own setters. Calling injectMembers
    // again pulls new values from all three providers.
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(instance, cartPresenterProvider.get());
    injectProductsPresenter(instance, productsPresenterProvider.get());
    injectProductAPI(instance, productAPIProvider.get());
  }

  public static void injectProductsPresenter(ProductsFragment instance,
      IProductsPresenter productsPresenter) {
    instance.productsPresenter = productsPresenter;
  }

  public static void injectProductAPI(ProductsFragment instance, NetworkApiInterface productAPI) {
    // Plain assignment, so productAPI must not be private, and a null instance throws
    // NullPointerException.
    instance.productAPI = productAPI;
  }
}
