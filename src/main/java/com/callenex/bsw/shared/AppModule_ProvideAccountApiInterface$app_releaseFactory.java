/*
 * Supplies NetworkAccountApiInterface to Dagger by calling
 * AppModule.provideAccountApiInterface$app_release() each time get() runs, with no caching here.
 */
package com.callenex.bsw.shared;

import com.callenex.bsw.network.NetworkAccountApiInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out AppModule.provideAccountApiInterface$app_release(); DaggerAppComponent wraps it in DoubleCheck, so it is asked once.
 */
public final class AppModule_ProvideAccountApiInterface$app_releaseFactory implements Factory<NetworkAccountApiInterface> {
  /**
   * Held for the factory's lifetime; every get() goes through it.
   */
  private final AppModule module;

  public AppModule_ProvideAccountApiInterface$app_releaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public NetworkAccountApiInterface get() {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message if the module
    // returns null.
    return Preconditions.checkNotNull(
        module.provideAccountApiInterface$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor.
   */
  public static AppModule_ProvideAccountApiInterface$app_releaseFactory create(AppModule module) {
    return new AppModule_ProvideAccountApiInterface$app_releaseFactory(module);
  }
}
