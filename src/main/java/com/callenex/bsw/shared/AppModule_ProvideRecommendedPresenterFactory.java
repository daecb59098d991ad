/*
 * Dagger factory for IRecommendedPresenter that delegates get() to
 * AppModule.provideRecommendedPresenter(), which constructs a RecommendedPresenterImpl on each
 * call.
 */
package com.callenex.bsw.shared;

import com.callenex.bsw.presenter.product.IRecommendedPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out AppModule.provideRecommendedPresenter(); DaggerAppComponent wraps it in DoubleCheck, so it is asked once.
 */
public final class AppModule_ProvideRecommendedPresenterFactory implements Factory<IRecommendedPresenter> {
  /**
   * Kept for every later get(); never replaced.
   */
  private final AppModule module;

  public AppModule_ProvideRecommendedPresenterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IRecommendedPresenter get() {
    // checkNotNull rejects a null result with NullPointerException and this message.
    return Preconditions.checkNotNull(
        module.provideRecommendedPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor.
   */
  public static AppModule_ProvideRecommendedPresenterFactory create(AppModule module) {
    return new AppModule_ProvideRecommendedPresenterFactory(module);
  }
}
