/*
 * Fills a CartFragment's cart presenter, purchase network API and account presenter from three
 * providers, implementing Dagger's MembersInjector contract. Each injectMembers call takes one
 * value from every provider and hands it to a static setter. The cart presenter goes through
 * NavigationFragmentWrapper's own setter, which compiles only because CartFragment is a subtype of
 * NavigationFragmentWrapper.
 */
package com.callenex.bsw.view.cart;

import com.callenex.bsw.network.NetworkPurchaseApiInterface;
import com.callenex.bsw.presenter.account.IAccountPresenter;
import com.callenex.bsw.presenter.cart.ICartPresenter;
import com.callenex.bsw.view.common.NavigationFragmentWrapper_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CartFragment_MembersInjector implements MembersInjector<CartFragment> {
  private final Provider<ICartPresenter> cartPresenterProvider;

  private final Provider<NetworkPurchaseApiInterface> networkApiProvider;

  private final Provider<IAccountPresenter> accountPresenterProvider;

  /**
   * Providers are stored without checks, so a null provider only fails, with a
   * NullPointerException, once injectMembers calls get() on it.
   */
  public CartFragment_MembersInjector(
      Provider<ICartPresenter> cartPresenterProvider,
      Provider<NetworkPurchaseApiInterface> networkApiProvider,
      Provider<IAccountPresenter> accountPresenterProvider) {
    this.cartPresenterProvider = cartPresenterProvider;
    this.networkApiProvider = networkApiProvider;
    this.accountPresenterProvider = accountPresenterProvider;
  }

  public static MembersInjector<CartFragment> create(
          Provider<ICartPresenter> cartPresenterProvider,
          Provider<NetworkPurchaseApiInterface> networkApiProvider,
          Provider<IAccountPresenter> accountPresenterProvider) {
    return new CartFragment_MembersInjector(
            cartPresenterProvider, networkApiProvider, accountPresenterProvider);
  }

  @Override
  public void injectMembers(CartFragment instance) {
    // The inherited field is filled first, then the fragment's own two; each value is written
    // exactly as get() returns it, null included.
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(instance, cartPresenterProvider.get());
    injectNetworkApi(instance, networkApiProvider.get());
    injectAccountPresenter(instance, accountPresenterProvider.get());
  }

  /**
   * Assigns the field directly, so networkApi must stay non-private and visible from this package;
   * being static, it needs no injector instance.
   */
  public static void injectNetworkApi(CartFragment instance, NetworkPurchaseApiInterface networkApi) {
    instance.networkApi = networkApi;
  }

  public static void injectAccountPresenter(CartFragment instance, IAccountPresenter accountPresenter) {
    instance.accountPresenter = accountPresenter;
  }
}
