/*
 * Gives a FilterFragment its products presenter, taking one value from the provider each time
 * injectMembers runs and storing it through a static setter. The setter assigns the field
 * directly, so it needs no injector instance.
 */
package com.callenex.bsw.view.common.filter;

import com.callenex.bsw.presenter.product.IProductsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterFragment_MembersInjector implements MembersInjector<FilterFragment> {
  private final Provider<IProductsPresenter> productsPresenterProvider;

  public FilterFragment_MembersInjector(Provider<IProductsPresenter> productsPresenterProvider) {
    this.productsPresenterProvider = productsPresenterProvider;
  }

  public static MembersInjector<FilterFragment> create(
          Provider<IProductsPresenter> productsPresenterProvider) {
    return new FilterFragment_MembersInjector(productsPresenterProvider);
  }

  @Override
  public void injectMembers(FilterFragment instance) {
    injectProductsPresenter(instance, productsPresenterProvider.get());
  }

  /**
   * productsPresenter must be non-private in FilterFragment; a null argument is stored as is.
   */
  public static void injectProductsPresenter(FilterFragment instance,
          IProductsPresenter productsPresenter) {
    instance.productsPresenter = productsPresenter;
  }
}
