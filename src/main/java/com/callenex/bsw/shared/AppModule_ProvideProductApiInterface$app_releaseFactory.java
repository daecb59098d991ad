/*
 * Supplies NetworkApiInterface. get() calls AppModule.provideProductApiInterface$app_release(),
 * which builds an implementation from the shared Retrofit through retrofit.create, so each get()
 * here asks the module anew.
 */
package com.callenex.bsw.shared;

import com.callenex.bsw.network.NetworkApiInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out AppModule.provideProductApiInterface$app_release(); DaggerAppComponent wraps it in DoubleCheck, so it is asked once.
 */
public final class AppModule_ProvideProductApiInterface$app_releaseFactory implements Factory<NetworkApiInterface> {
  /**
   * The module whose provider get() invokes.
   */
  private final AppModule module;

  public AppModule_ProvideProductApiInterface$app_releaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public NetworkApiInterface get() {
    // NullPointerException with this message if the provider returns null.
    return Preconditions.checkNotNull(
        module.provideProductApiInterface$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideProductApiInterface$app_releaseFactory create(AppModule module) {
    return new AppModule_ProvideProductApiInterface$app_releaseFactory(module);
  }
}
