/*
 * Hands IProductsPresenter to Dagger. Each get() calls AppModule.provideProductsPresenter(), which
 * makes a new ProductsPresenterImpl, then null-checks it.
 */
package com.callenex.bsw.shared;

import com.callenex.bsw.presenter.product.IProductsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out AppModule.provideProductsPresenter(); DaggerAppComponent wraps it in DoubleCheck, so it is asked once.
 */
public final class AppModule_ProvideProductsPresenterFactory implements Factory<IProductsPresenter> {
  /**
   * The single final field; this factory keeps no other state.
   */
  private final AppModule module;

  public AppModule_ProvideProductsPresenterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IProductsPresenter get() {
    // A null result throws NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideProductsPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same effect as the public constructor.
   */
  public static AppModule_ProvideProductsPresenterFactory create(AppModule module) {
    return new AppModule_ProvideProductsPresenterFactory(module);
  }
}
