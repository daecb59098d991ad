/*
 * Sets a CategoryFragment's cart presenter, category presenter and product API from providers,
 * following Dagger's MembersInjector contract. injectMembers asks each provider for one value and
 * passes it to a static setter. The cart presenter is declared on NavigationFragmentWrapper and is
 * set with that class's static method, which requires CategoryFragment to extend it.
 */
package com.callenex.bsw.view.category;

import com.callenex.bsw.network.NetworkApiInterface;
import com.callenex.bsw.presenter.cart.ICartPresenter;
import com.callenex.bsw.presenter.category.ICategoryPresenter;
import com.callenex.bsw.view.common.NavigationFragmentWrapper_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryFragment_MembersInjector implements MembersInjector<CategoryFragment> {
  private final Provider<ICartPresenter> cartPresenterProvider;

  private final Provider<ICategoryPresenter> categoryPresenterProvider;

  private final Provider<NetworkApiInterface> productAPIProvider;

  /**
   * Keeps the three providers as given; nothing is fetched until injectMembers runs.
   */
  public CategoryFragment_MembersInjector(
      Provider<ICartPresenter> cartPresenterProvider,
          Provider<ICategoryPresenter> categoryPresenterProvider,
          Provider<NetworkApiInterface> productAPIProvider) {
    this.cartPresenterProvider = cartPresenterProvider;
    this.categoryPresenterProvider = categoryPresenterProvider;
    this.productAPIProvider = productAPIProvider;
  }

  /**
   * Static factory that does the same as the constructor, returning the injector as its
   * MembersInjector interface.
   */
  public static MembersInjector<CategoryFragment> create(
          Provider<ICartPresenter> cartPresenterProvider,
          Provider<ICategoryPresenter> categoryPresenterProvider,
          Provider<NetworkApiInterface> productAPIProvider) {
    return new CategoryFragment_MembersInjector(
            cartPresenterProvider, categoryPresenterProvider, productAPIProvider);
  }

  @Override
  public void injectMembers(CategoryFragment instance) {
    // Injecting the same fragment again calls get() again and overwrites all three fields with
    // whatever comes back.
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(instance, cartPresenterProvider.get());
    injectCategoryPresenter(instance, categoryPresenterProvider.get());
    injectProductAPI(instance, productAPIProvider.get());
  }

  public static void injectCategoryPresenter(
          CategoryFragment instance, ICategoryPresenter categoryPresenter) {
    instance.categoryPresenter = categoryPresenter;
  }

  /**
   * Direct field write: renaming productAPI or making it private in CategoryFragment breaks this
   * line.
   */
  public static void injectProductAPI(CategoryFragment instance, NetworkApiInterface productAPI) {
    instance.productAPI = productAPI;
  }
}
