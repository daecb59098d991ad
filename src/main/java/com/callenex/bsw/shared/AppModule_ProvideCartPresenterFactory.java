/*
 * Factory behind ICartPresenter: get() forwards to AppModule.provideCartPresenter() and passes the
 * result through a null check.
 */
package com.callenex.bsw.shared;

import com.callenex.bsw.presenter.cart.ICartPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out AppModule.provideCartPresenter(); DaggerAppComponent wraps it in DoubleCheck, so it is asked once.
 */
public final class AppModule_ProvideCartPresenterFactory implements Factory<ICartPresenter> {
  /**
   * The only state; final, so it never changes after the constructor.
   */
  private final AppModule module;

  public AppModule_ProvideCartPresenterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ICartPresenter get() {
    // Throws NullPointerException with this text when the module yields null.
    return Preconditions.checkNotNull(
        module.provideCartPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideCartPresenterFactory create(AppModule module) {
    return new AppModule_ProvideCartPresenterFactory(module);
  }
}
