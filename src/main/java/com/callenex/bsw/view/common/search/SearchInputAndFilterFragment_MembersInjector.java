/*
 * Gives a SearchInputAndFilterFragment its products presenter through Dagger's MembersInjector
 * contract. Each injectMembers call asks the provider for one value and passes it to a static
 * setter that writes the fragment's field. The setter can also be called on its own with a
 * presenter the caller already has.
 */
package com.callenex.bsw.view.common.search;

import com.callenex.bsw.presenter.product.IProductsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchInputAndFilterFragment_MembersInjector implements
        MembersInjector<SearchInputAndFilterFragment> {
  private final Provider<IProductsPresenter> productsPresenterProvider;

  /**
   * The provider is kept unchecked, so a null provider fails only when injectMembers runs.
   */
  public SearchInputAndFilterFragment_MembersInjector(
      Provider<IProductsPresenter> productsPresenterProvider) {
    this.productsPresenterProvider = productsPresenterProvider;
  }

  public static MembersInjector<SearchInputAndFilterFragment> create(
          Provider<IProductsPresenter> productsPresenterProvider) {
    return new SearchInputAndFilterFragment_MembersInjector(productsPresenterProvider);
  }

  @Override
  public void injectMembers(SearchInputAndFilterFragment instance) {
    injectProductsPresenter(instance, productsPresenterProvider.get());
  }

  /**
   * Direct write: productsPresenter must stay non-private in SearchInputAndFilterFragment.
   */
  public static void injectProductsPresenter(SearchInputAndFilterFragment instance,
          IProductsPresenter productsPresenter) {
    instance.productsPresenter = productsPresenter;
  }
}
