/*
 * Dagger factory for IInstaPresenter; get() calls AppModule.provideInstaPresenter() and
 * null-checks what comes back.
 */
package com.callenex.bsw.shared;

import com.callenex.bsw.presenter.product.IInstaPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out AppModule.provideInstaPresenter(); DaggerAppComponent wraps it in DoubleCheck, so it is asked once.
 */
public final class AppModule_ProvideInstaPresenterFactory implements Factory<IInstaPresenter> {
  /**
   * Final reference set by the constructor or by create.
   */
  private final AppModule module;

  public AppModule_ProvideInstaPresenterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IInstaPresenter get() {
    // A null result throws NullPointerException here with the given message.
    return Preconditions.checkNotNull(
        module.provideInstaPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory method; it only calls the constructor.
   */
  public static AppModule_ProvideInstaPresenterFactory create(AppModule module) {
    return new AppModule_ProvideInstaPresenterFactory(module);
  }
}
