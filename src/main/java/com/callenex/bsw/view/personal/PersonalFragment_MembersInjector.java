/*
 * Supplies a PersonalFragment with its cart presenter by handing the field write to the
 * NavigationFragmentWrapper injector.
 */
package com.callenex.bsw.view.personal;

import com.callenex.bsw.presenter.cart.ICartPresenter;
import com.callenex.bsw.view.common.NavigationFragmentWrapper_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalFragment_MembersInjector
    implements MembersInjector<PersonalFragment> {
  private final Provider<ICartPresenter> cartPresenterProvider;

  public PersonalFragment_MembersInjector(Provider<ICartPresenter> cartPresenterProvider) {
    this.cartPresenterProvider = cartPresenterProvider;
  }

  public static MembersInjector<PersonalFragment> create(
      Provider<ICartPresenter> cartPresenterProvider) {
    return new PersonalFragment_MembersInjector(cartPresenterProvider);
  }

  @Override
  public void injectMembers(PersonalFragment instance) {
    // No fields of this class's own are set; the cart presenter is read from the provider on every
    // injection and passed on.
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(instance, cartPresenterProvider.get());
  }
}
