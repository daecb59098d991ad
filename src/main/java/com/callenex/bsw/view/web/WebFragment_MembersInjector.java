/*
 * Gives a WebFragment its cart presenter, the only field this injector fills, from a single
 * provider.
 */
package com.callenex.bsw.view.web;

import com.callenex.bsw.presenter.cart.ICartPresenter;
import com.callenex.bsw.view.common.NavigationFragmentWrapper_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebFragment_MembersInjector implements MembersInjector<WebFragment> {
  private final Provider<ICartPresenter> cartPresenterProvider;

  public WebFragment_MembersInjector(Provider<ICartPresenter> cartPresenterProvider) {
    this.cartPresenterProvider = cartPresenterProvider;
  }

  public static MembersInjector<WebFragment> create(Provider<ICartPresenter> cartPresenterProvider) {
    return new WebFragment_MembersInjector(cartPresenterProvider);
  }

  @Override
  public void injectMembers(WebFragment instance) {
    // The assignment is delegated to the NavigationFragmentWrapper injector's helper, so
    // WebFragment must be accepted as its instance argument; each call fetches a new value from
    // the provider.
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(instance, cartPresenterProvider.get());
  }
}
