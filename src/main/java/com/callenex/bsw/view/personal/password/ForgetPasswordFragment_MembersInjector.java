/*
 * Gives a ForgetPasswordFragment its account presenter and network account API by reading two
 * Dagger providers. The providers are kept from construction, or from create, which just wraps the
 * constructor. injectMembers reads each provider once and routes the value through the static
 * setters below, in the order presenter then API. Callers holding their own instances can use
 * those setters directly.
 */
package com.callenex.bsw.view.personal.password;

import com.callenex.bsw.network.NetworkAccountApiInterface;
import com.callenex.bsw.presenter.account.IAccountPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgetPasswordFragment_MembersInjector implements MembersInjector<ForgetPasswordFragment> {
  private final Provider<IAccountPresenter> accountPresenterProvider;

  private final Provider<NetworkAccountApiInterface> apiInterfaceProvider;

  public ForgetPasswordFragment_MembersInjector(
      Provider<IAccountPresenter> accountPresenterProvider,
      Provider<NetworkAccountApiInterface> apiInterfaceProvider) {
    this.accountPresenterProvider = accountPresenterProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
  }

  public static MembersInjector<ForgetPasswordFragment> create(
      Provider<IAccountPresenter> accountPresenterProvider,
      Provider<NetworkAccountApiInterface> apiInterfaceProvider) {
    return new ForgetPasswordFragment_MembersInjector(accountPresenterProvider, apiInterfaceProvider);
  }

  @Override
  public void injectMembers(ForgetPasswordFragment instance) {
    // Nothing here caches the provided values, so calling injectMembers again asks the providers
    // again and replaces both fields.
    injectAccountPresenter(instance, accountPresenterProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
  }

  public static void injectAccountPresenter(ForgetPasswordFragment instance,
      IAccountPresenter accountPresenter) {
    // This is a plain field write: the field has to be visible to this class, and passing a null
    // instance fails with NullPointerException.
    instance.accountPresenter = accountPresenter;
  }

  public static void injectApiInterface(ForgetPasswordFragment instance,
      NetworkAccountApiInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }
}
