/*
 * Sets the single cart presenter field of a NavigationFragmentWrapper from a provider. Its static
 * injectCartPresenter is also called by the cart, category and news fragment injectors, so the
 * field declared here is filled for those subclasses as well.
 */
package com.callenex.bsw.view.common;

import com.callenex.bsw.presenter.cart.ICartPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationFragmentWrapper_MembersInjector implements
    MembersInjector<NavigationFragmentWrapper> {
  private final Provider<ICartPresenter> cartPresenterProvider;

  public NavigationFragmentWrapper_MembersInjector(
      Provider<ICartPresenter> cartPresenterProvider) {
    this.cartPresenterProvider = cartPresenterProvider;
  }

  public static MembersInjector<NavigationFragmentWrapper> create(
      Provider<ICartPresenter> cartPresenterProvider) {
    return new NavigationFragmentWrapper_MembersInjector(cartPresenterProvider);
  }

  @Override
  public void injectMembers(NavigationFragmentWrapper instance) {
    injectCartPresenter(instance, cartPresenterProvider.get());
  }

  /**
   * Renaming the cartPresenter field or changing this signature breaks those other injectors too.
   */
  public static void injectCartPresenter(NavigationFragmentWrapper instance,
      ICartPresenter cartPresenter) {
    instance.cartPresenter = cartPresenter;
  }
}
