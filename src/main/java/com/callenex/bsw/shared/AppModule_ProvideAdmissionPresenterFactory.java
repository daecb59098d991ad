/*
 * Lets Dagger obtain an IAdmissionPresenter. get() delegates to
 * AppModule.provideAdmissionPresenter(), which returns a fresh AdmissionPresenterImpl on every
 * call.
 */
package com.callenex.bsw.shared;

import com.callenex.bsw.presenter.product.IAdmissionPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out AppModule.provideAdmissionPresenter(); DaggerAppComponent wraps it in DoubleCheck, so it is asked once.
 */
public final class AppModule_ProvideAdmissionPresenterFactory implements Factory<IAdmissionPresenter> {
  /**
   * Final, so get() always asks the same module.
   */
  private final AppModule module;

  public AppModule_ProvideAdmissionPresenterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IAdmissionPresenter get() {
    // checkNotNull rejects null with the message shown, as a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideAdmissionPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to new AppModule_ProvideAdmissionPresenterFactory(module).
   */
  public static AppModule_ProvideAdmissionPresenterFactory create(AppModule module) {
    return new AppModule_ProvideAdmissionPresenterFactory(module);
  }
}
