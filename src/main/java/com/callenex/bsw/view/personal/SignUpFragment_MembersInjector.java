/*
 * Injects a SignUpFragment with three dependencies: a cart presenter handed to the
 * NavigationFragmentWrapper injector, plus an account presenter and network account API written
 * straight to the fragment's own fields. The constructor and create take the providers in the
 * order cart, account, API. injectMembers reads each provider once per call and applies the values
 * in that same order.
 */
package com.callenex.bsw.view.personal;

import com.callenex.bsw.network.NetworkAccountApiInterface;
import com.callenex.bsw.presenter.account.IAccountPresenter;
import com.callenex.bsw.presenter.cart.ICartPresenter;
import com.callenex.bsw.view.common.NavigationFragmentWrapper_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpFragment_MembersInjector
    implements MembersInjector<SignUpFragment> {
  private final Provider<ICartPresenter> cartPresenterProvider;

  private final Provider<IAccountPresenter> accountPresenterProvider;

  private final Provider<NetworkAccountApiInterface> apiInterfaceProvider;

  public SignUpFragment_MembersInjector(
      Provider<ICartPresenter> cartPresenterProvider,
      Provider<IAccountPresenter> accountPresenterProvider,
      Provider<NetworkAccountApiInterface> apiInterfaceProvider) {
    this.cartPresenterProvider = cartPresenterProvider;
    this.accountPresenterProvider = accountPresenterProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
  }

  public static MembersInjector<SignUpFragment> create(
      Provider<ICartPresenter> cartPresenterProvider,
      Provider<IAccountPresenter> accountPresenterProvider,
      Provider<NetworkAccountApiInterface> apiInterfaceProvider) {
    return new SignUpFragment_MembersInjector(cartPresenterProvider, accountPresenterProvider, apiInterfaceProvider);
  }

  @Override
  public void injectMembers(SignUpFragment instance) {
    // The cart presenter is set first, through the shared wrapper injector, before the fields
    // written here.
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(instance, cartPresenterProvider.get());
    injectAccountPresenter(instance, accountPresenterProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
  }

  /**
   * Writes the field directly, so the fragment field must be visible to this package; a null
   * fragment throws NullPointerException, while a null presenter is stored unchecked.
   */
  public static void injectAccountPresenter(SignUpFragment instance,
      IAccountPresenter accountPresenter) {
    instance.accountPresenter = accountPresenter;
  }

  public static void injectApiInterface(SignUpFragment instance,
      NetworkAccountApiInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }
}
