/*
 * Produces ICategoryPresenter for Dagger by asking AppModule.provideCategoryPresenter() on every
 * get(). Since that method calls the constructor, each call here yields a distinct
 * CategoryPresenterImpl.
 */
package com.callenex.bsw.shared;

import com.callenex.bsw.presenter.category.ICategoryPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out AppModule.provideCategoryPresenter(); DaggerAppComponent wraps it in DoubleCheck, so it is asked once.
 */
public final class AppModule_ProvideCategoryPresenterFactory implements Factory<ICategoryPresenter> {
  private final AppModule module;

  public AppModule_ProvideCategoryPresenterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ICategoryPresenter get() {
    // checkNotNull returns a non-null argument unchanged; for null it throws NullPointerException
    // with the message.
    return Preconditions.checkNotNull(
        module.provideCategoryPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideCategoryPresenterFactory create(AppModule module) {
    return new AppModule_ProvideCategoryPresenterFactory(module);
  }
}
