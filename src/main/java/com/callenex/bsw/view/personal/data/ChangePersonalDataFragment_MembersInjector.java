/*
 * Fills a ChangePersonalDataFragment's account presenter and network account API fields from two
 * providers. injectMembers pulls one value from each provider on every call, account presenter
 * first, and hands them to the static setters. Callers may also use those setters directly to
 * replace a single field.
 */
package com.callenex.bsw.view.personal.data;

import com.callenex.bsw.network.NetworkAccountApiInterface;
import com.callenex.bsw.presenter.account.IAccountPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePersonalDataFragment_MembersInjector
    implements MembersInjector<ChangePersonalDataFragment> {
  private final Provider<IAccountPresenter> accountPresenterProvider;

  private final Provider<NetworkAccountApiInterface> apiInterfaceProvider;

  public ChangePersonalDataFragment_MembersInjector(
      Provider<IAccountPresenter> accountPresenterProvider,
      Provider<NetworkAccountApiInterface> apiInterfaceProvider) {
    this.accountPresenterProvider = accountPresenterProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
  }

  public static MembersInjector<ChangePersonalDataFragment> create(
      Provider<IAccountPresenter> accountPresenterProvider,
      Provider<NetworkAccountApiInterface> apiInterfaceProvider) {
    return new ChangePersonalDataFragment_MembersInjector(accountPresenterProvider, apiInterfaceProvider);
  }

  @Override
  public void injectMembers(ChangePersonalDataFragment instance) {
    // No cart presenter is set here, unlike the other fragments in this document that go through
    // the NavigationFragmentWrapper injector.
    injectAccountPresenter(instance, accountPresenterProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
  }

  public static void injectAccountPresenter(ChangePersonalDataFragment instance,
      IAccountPresenter accountPresenter) {
    instance.accountPresenter = accountPresenter;
  }

  /**
   * Plain assignment with no check, so whatever the caller passes, null included, replaces the
   * current value.
   */
  public static void injectApiInterface(ChangePersonalDataFragment instance,
      NetworkAccountApiInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }
}
