/*
 * Sets an InstagramLoaderFragment's insta presenter and network API from two Dagger providers kept
 * since construction or create. injectMembers reads each provider once and passes the values to
 * the static setters, presenter before API. Code that already holds the objects can call those
 * setters directly.
 */
package com.callenex.bsw.view.product.insta;

import com.callenex.bsw.network.NetworkApiInterface;
import com.callenex.bsw.presenter.product.IInstaPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InstagramLoaderFragment_MembersInjector implements MembersInjector<InstagramLoaderFragment> {
  private final Provider<IInstaPresenter> instaPresenterProvider;

  private final Provider<NetworkApiInterface> netAPIProvider;

  public InstagramLoaderFragment_MembersInjector(
      Provider<IInstaPresenter> instaPresenterProvider,
      Provider<NetworkApiInterface> netAPIProvider) {
    this.instaPresenterProvider = instaPresenterProvider;
    this.netAPIProvider = netAPIProvider;
  }

  public static MembersInjector<InstagramLoaderFragment> create(
      Provider<IInstaPresenter> instaPresenterProvider,
      Provider<NetworkApiInterface> netAPIProvider) {
    return new InstagramLoaderFragment_MembersInjector(instaPresenterProvider, netAPIProvider);
  }

  @Override
  public void injectMembers(InstagramLoaderFragment instance) {
    injectInstaPresenter(instance, instaPresenterProvider.get());
    // Each call asks the provider again. The field is named netAPI, and a second injectMembers
    // call replaces both values.
    injectNetAPI(instance, netAPIProvider.get());
  }

  public static void injectInstaPresenter(InstagramLoaderFragment instance,
      IInstaPresenter instaPresenter) {
    // Direct field write: the field must be visible here, and a null instance fails with
    // NullPointerException.
    instance.instaPresenter = instaPresenter;
  }

  public static void injectNetAPI(InstagramLoaderFragment instance, NetworkApiInterface netAPI) {
    instance.netAPI = netAPI;
  }
}
