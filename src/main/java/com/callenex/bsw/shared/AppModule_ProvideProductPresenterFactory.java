/*
 * Dagger Factory of IProductPresenter. get() calls AppModule.provideProductPresenter(), which
 * constructs a ProductPresenterImpl, and checks that the result is not null.
 */
package com.callenex.bsw.shared;

import com.callenex.bsw.presenter.product.IProductPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out AppModule.provideProductPresenter(); DaggerAppComponent wraps it in DoubleCheck, so it is asked once.
 */
public final class AppModule_ProvideProductPresenterFactory implements Factory<IProductPresenter> {
  /**
   * Set in the constructor and never reassigned.
   */
  private final AppModule module;

  public AppModule_ProvideProductPresenterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IProductPresenter get() {
    // Fails with NullPointerException and the message below on a null result.
    return Preconditions.checkNotNull(
        module.provideProductPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideProductPresenterFactory create(AppModule module) {
    return new AppModule_ProvideProductPresenterFactory(module);
  }
}
