/*
 * Fills the accountPresenter and apiInterface fields of an AccountFragment from two Dagger
 * providers held since construction. Callers get an injector through create and then call
 * injectMembers for each fragment. The public static inject methods set one field at a time and
 * can be used without an injector instance.
 */
package com.callenex.bsw.view.personal;

import com.callenex.bsw.network.NetworkAccountApiInterface;
import com.callenex.bsw.presenter.account.IAccountPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountFragment_MembersInjector
    implements MembersInjector<AccountFragment> {
  private final Provider<IAccountPresenter> accountPresenterProvider;

  private final Provider<NetworkAccountApiInterface> apiInterfaceProvider;

  public AccountFragment_MembersInjector(
      Provider<IAccountPresenter> accountPresenterProvider,
      Provider<NetworkAccountApiInterface> apiInterfaceProvider) {
    this.accountPresenterProvider = accountPresenterProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
  }

  public static MembersInjector<AccountFragment> create(
      Provider<IAccountPresenter> accountPresenterProvider,
      Provider<NetworkAccountApiInterface> apiInterfaceProvider) {
    return new AccountFragment_MembersInjector(accountPresenterProvider, apiInterfaceProvider);
  }

  @Override
  public void injectMembers(AccountFragment instance) {
    // Each call asks the provider again through get, so two injected fragments share an object
    // only if the provider returns the same one.
    injectAccountPresenter(instance, accountPresenterProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
  }

  public static void injectAccountPresenter(AccountFragment instance,
      IAccountPresenter accountPresenter) {
    instance.accountPresenter = accountPresenter;
  }

  public static void injectApiInterface(AccountFragment instance,
      NetworkAccountApiInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }
}
