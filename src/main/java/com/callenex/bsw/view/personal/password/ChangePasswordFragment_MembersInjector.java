/*
 * Fills a ChangePasswordFragment's account presenter and network account API fields from two
 * Dagger providers. The constructor or create keeps the providers. injectMembers then takes one
 * value from each provider and hands it to the matching static setter, presenter first and API
 * second. The static setters can also be called on their own with ready values, without going
 * through the providers.
 */
package com.callenex.bsw.view.personal.password;

import com.callenex.bsw.network.NetworkAccountApiInterface;
import com.callenex.bsw.presenter.account.IAccountPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordFragment_MembersInjector implements MembersInjector<ChangePasswordFragment> {
  private final Provider<IAccountPresenter> accountPresenterProvider;

  private final Provider<NetworkAccountApiInterface> apiInterfaceProvider;

  public ChangePasswordFragment_MembersInjector(
      Provider<IAccountPresenter> accountPresenterProvider,
      Provider<NetworkAccountApiInterface> apiInterfaceProvider) {
    this.accountPresenterProvider = accountPresenterProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
  }

  public static MembersInjector<ChangePasswordFragment> create(
      Provider<IAccountPresenter> accountPresenterProvider,
      Provider<NetworkAccountApiInterface> apiInterfaceProvider) {
    return new ChangePasswordFragment_MembersInjector(accountPresenterProvider, apiInterfaceProvider);
  }

  @Override
  public void injectMembers(ChangePasswordFragment instance) {
    // Each call to injectMembers asks both providers once through get(). A second call overwrites
    // both fields with whatever the providers return at that time.
    injectAccountPresenter(instance, accountPresenterProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
  }

  public static void injectAccountPresenter(ChangePasswordFragment instance,
      IAccountPresenter accountPresenter) {
    // The setter assigns the field directly, so the field must not be private. A null instance
    // throws NullPointerException here.
    instance.accountPresenter = accountPresenter;
  }

  public static void injectApiInterface(ChangePasswordFragment instance,
      NetworkAccountApiInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }
}
