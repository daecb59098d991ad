/*
 * Turns AppModule.provideReviewPresenter() into a Factory of IReviewPresenter: get() calls it once
 * per request and null-checks the result.
 */
package com.callenex.bsw.shared;

import com.callenex.bsw.presenter.product.IReviewPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out AppModule.provideReviewPresenter(); DaggerAppComponent wraps it in DoubleCheck, so it is asked once.
 */
public final class AppModule_ProvideReviewPresenterFactory implements Factory<IReviewPresenter> {
  /**
   * Final module reference, the factory's only state.
   */
  private final AppModule module;

  public AppModule_ProvideReviewPresenterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IReviewPresenter get() {
    // Null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideReviewPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only calls the constructor.
   */
  public static AppModule_ProvideReviewPresenterFactory create(AppModule module) {
    return new AppModule_ProvideReviewPresenterFactory(module);
  }
}
