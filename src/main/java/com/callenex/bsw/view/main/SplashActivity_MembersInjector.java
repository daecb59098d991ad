/*
 * Gives a SplashActivity its NetworkApiInterface from a provider via Dagger's MembersInjector.
 * injectMembers calls get() once and passes the result to a static setter that assigns the field
 * directly.
 */
package com.callenex.bsw.view.main;

import com.callenex.bsw.network.NetworkApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<NetworkApiInterface> networkApiInterfaceProvider;

  /**
   * Stores the provider unchecked; nothing is fetched before injectMembers.
   */
  public SplashActivity_MembersInjector(
      Provider<NetworkApiInterface> networkApiInterfaceProvider) {
    this.networkApiInterfaceProvider = networkApiInterfaceProvider;
  }

  public static MembersInjector<SplashActivity> create(
          Provider<NetworkApiInterface> networkApiInterfaceProvider) {
    return new SplashActivity_MembersInjector(networkApiInterfaceProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectNetworkApiInterface(instance, networkApiInterfaceProvider.get());
  }

  /**
   * Needs networkApiInterface to be non-private in SplashActivity; a null value is stored as
   * given.
   */
  public static void injectNetworkApiInterface(SplashActivity instance,
          NetworkApiInterface networkApiInterface) {
    instance.networkApiInterface = networkApiInterface;
  }
}
