/*
 * Supplies a SubscribeFragment with three dependencies taken from Dagger providers: a cart
 * presenter, an account presenter and a network account API. The constructor or create keeps the
 * providers, and injectMembers reads each one once and assigns it. The cart presenter is not set
 * by this class. It is passed to NavigationFragmentWrapper_MembersInjector.injectCartPresenter,
 * while the other two values go through the static setters below.
 */
package com.callenex.bsw.view.personal.subscribe;

import com.callenex.bsw.network.NetworkAccountApiInterface;
import com.callenex.bsw.presenter.account.IAccountPresenter;
import com.callenex.bsw.presenter.cart.ICartPresenter;
import com.callenex.bsw.view.common.NavigationFragmentWrapper_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubscribeFragment_MembersInjector implements MembersInjector<SubscribeFragment> {
  private final Provider<ICartPresenter> cartPresenterProvider;

  private final Provider<IAccountPresenter> accountPresenterProvider;

  private final Provider<NetworkAccountApiInterface> apiInterfaceProvider;

  public SubscribeFragment_MembersInjector(Provider<ICartPresenter> cartPresenterProvider,
      Provider<IAccountPresenter> accountPresenterProvider,
      Provider<NetworkAccountApiInterface> apiInterfaceProvider) {
    this.cartPresenterProvider = cartPresenterProvider;
    this.accountPresenterProvider = accountPresenterProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
  }

  public static MembersInjector<SubscribeFragment> create(
      Provider<ICartPresenter> cartPresenterProvider,
      Provider<IAccountPresenter> accountPresenterProvider,
      Provider<NetworkAccountApiInterface> apiInterfaceProvider) {
    // The argument order here must match the constructor: cart, account, then API, because all
    // three are Provider types that differ only in their type arguments.
    return new SubscribeFragment_MembersInjector(cartPresenterProvider, accountPresenterProvider, apiInterfaceProvider);
  }

  @Override
  public void injectMembers(SubscribeFragment instance) {
    // The wrapper's setter runs first, so the cart presenter is assigned before the fragment's own
    // fields. Each provider is read exactly once per call.
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(instance, cartPresenterProvider.get());
    injectAccountPresenter(instance, accountPresenterProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
  }

  public static void injectAccountPresenter(SubscribeFragment instance,
      IAccountPresenter accountPresenter) {
    // Assigns the field directly, so it must not be private. A null instance throws
    // NullPointerException.
    instance.accountPresenter = accountPresenter;
  }

  public static void injectApiInterface(SubscribeFragment instance,
      NetworkAccountApiInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }
}
