/*
 * Factory of ISearchPresenter for Dagger. get() asks AppModule.provideSearchPresenter(), which
 * builds a SearchPresenterImpl, and refuses null.
 */
package com.callenex.bsw.shared;

import com.callenex.bsw.presenter.search.ISearchPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out AppModule.provideSearchPresenter(); DaggerAppComponent wraps it in DoubleCheck, so it is asked once.
 */
public final class AppModule_ProvideSearchPresenterFactory implements Factory<ISearchPresenter> {
  /**
   * Supplied at construction; final.
   */
  private final AppModule module;

  public AppModule_ProvideSearchPresenterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ISearchPresenter get() {
    // Non-null values pass through unchanged; null throws NullPointerException with this text.
    return Preconditions.checkNotNull(
        module.provideSearchPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds the factory around the given module.
   */
  public static AppModule_ProvideSearchPresenterFactory create(AppModule module) {
    return new AppModule_ProvideSearchPresenterFactory(module);
  }
}
