/*
 * Supplies ITableSizePresenter by calling AppModule.provideTableSizePresenter() on every get();
 * that method constructs a TableSizePresenterImpl each time.
 */
package com.callenex.bsw.shared;

import com.callenex.bsw.presenter.product.ITableSizePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out AppModule.provideTableSizePresenter(); DaggerAppComponent wraps it in DoubleCheck, so it is asked once.
 */
public final class AppModule_ProvideTableSizePresenterFactory implements Factory<ITableSizePresenter> {
  /**
   * Fixed module reference used by get().
   */
  private final AppModule module;

  public AppModule_ProvideTableSizePresenterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ITableSizePresenter get() {
    // checkNotNull turns a null result into NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideTableSizePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor with the module.
   */
  public static AppModule_ProvideTableSizePresenterFactory create(AppModule module) {
    return new AppModule_ProvideTableSizePresenterFactory(module);
  }
}
