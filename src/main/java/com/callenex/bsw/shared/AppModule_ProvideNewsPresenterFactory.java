/*
 * Wraps AppModule.provideNewsPresenter() as a Dagger Factory of INewsPresenter. get() calls that
 * method each time, and the factory holds nothing but the module.
 */
package com.callenex.bsw.shared;

import com.callenex.bsw.presenter.news.INewsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out AppModule.provideNewsPresenter(); DaggerAppComponent wraps it in DoubleCheck, so it is asked once.
 */
public final class AppModule_ProvideNewsPresenterFactory implements Factory<INewsPresenter> {
  private final AppModule module;

  public AppModule_ProvideNewsPresenterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public INewsPresenter get() {
    // Passes a non-null result straight through; null becomes a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideNewsPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Shorthand for the constructor.
   */
  public static AppModule_ProvideNewsPresenterFactory create(AppModule module) {
    return new AppModule_ProvideNewsPresenterFactory(module);
  }
}
