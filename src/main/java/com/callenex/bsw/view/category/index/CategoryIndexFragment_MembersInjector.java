/*
 * Puts a category presenter and a NetworkApiInterface into a CategoryIndexFragment through
 * Dagger's MembersInjector. Unlike the cart, category and news injectors here, it sets no cart
 * presenter, so only these two fields are filled. injectMembers calls get() once on each provider
 * and passes the result to the matching static setter.
 */
package com.callenex.bsw.view.category.index;

import com.callenex.bsw.network.NetworkApiInterface;
import com.callenex.bsw.presenter.category.ICategoryPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryIndexFragment_MembersInjector implements
        MembersInjector<CategoryIndexFragment> {
  private final Provider<ICategoryPresenter> categoriesPresenterProvider;

  private final Provider<NetworkApiInterface> networkApiInterfaceProvider;

  /**
   * Providers are stored unchecked; a null one shows up only as a NullPointerException during
   * injectMembers.
   */
  public CategoryIndexFragment_MembersInjector(
      Provider<ICategoryPresenter> categoriesPresenterProvider,
          Provider<NetworkApiInterface> networkApiInterfaceProvider) {
    this.categoriesPresenterProvider = categoriesPresenterProvider;
    this.networkApiInterfaceProvider = networkApiInterfaceProvider;
  }

  public static MembersInjector<CategoryIndexFragment> create(
          Provider<ICategoryPresenter> categoriesPresenterProvider,
          Provider<NetworkApiInterface> networkApiInterfaceProvider) {
    return new CategoryIndexFragment_MembersInjector(
            categoriesPresenterProvider, networkApiInterfaceProvider);
  }

  @Override
  public void injectMembers(CategoryIndexFragment instance) {
    // The presenter is fetched and set before the network interface; a repeated call overwrites
    // both with fresh get() results.
    injectCategoriesPresenter(instance, categoriesPresenterProvider.get());
    injectNetworkApiInterface(instance, networkApiInterfaceProvider.get());
  }

  public static void injectCategoriesPresenter(
          CategoryIndexFragment instance, ICategoryPresenter categoriesPresenter) {
    // The field written is categoriesPresenter, so it must exist under that name, non-private, in
    // CategoryIndexFragment.
    instance.categoriesPresenter = categoriesPresenter;
  }

  public static void injectNetworkApiInterface(
          CategoryIndexFragment instance, NetworkApiInterface networkApiInterface) {
    instance.networkApiInterface = networkApiInterface;
  }
}
