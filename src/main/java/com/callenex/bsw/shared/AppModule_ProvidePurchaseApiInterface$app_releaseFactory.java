/*
 * Provides NetworkPurchaseApiInterface by calling
 * AppModule.providePurchaseApiInterface$app_release(), which creates it from the module's one
 * lazily built Retrofit. This factory caches nothing, so each get() reaches the module.
 */
package com.callenex.bsw.shared;

import com.callenex.bsw.network.NetworkPurchaseApiInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out AppModule.providePurchaseApiInterface$app_release(); DaggerAppComponent wraps it in DoubleCheck, so it is asked once.
 */
public final class AppModule_ProvidePurchaseApiInterface$app_releaseFactory implements Factory<NetworkPurchaseApiInterface> {
  /**
   * Final, fixed by the constructor.
   */
  private final AppModule module;

  public AppModule_ProvidePurchaseApiInterface$app_releaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public NetworkPurchaseApiInterface get() {
    // A null from the module throws NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.providePurchaseApiInterface$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidePurchaseApiInterface$app_releaseFactory create(AppModule module) {
    return new AppModule_ProvidePurchaseApiInterface$app_releaseFactory(module);
  }
}
