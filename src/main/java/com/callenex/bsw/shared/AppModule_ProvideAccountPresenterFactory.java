/*
 * Dagger factory for IAccountPresenter. Each get() calls AppModule.provideAccountPresenter(),
 * which builds a new AccountPresenterImpl, so any reuse must come from scoping outside this class.
 */
package com.callenex.bsw.shared;

import com.callenex.bsw.presenter.account.IAccountPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out AppModule.provideAccountPresenter(); DaggerAppComponent wraps it in DoubleCheck, so it is asked once.
 */
public final class AppModule_ProvideAccountPresenterFactory implements Factory<IAccountPresenter> {
  /**
   * The module instance passed in at construction.
   */
  private final AppModule module;

  public AppModule_ProvideAccountPresenterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IAccountPresenter get() {
    // A null from the module fails here with a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideAccountPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideAccountPresenterFactory create(AppModule module) {
    return new AppModule_ProvideAccountPresenterFactory(module);
  }
}
