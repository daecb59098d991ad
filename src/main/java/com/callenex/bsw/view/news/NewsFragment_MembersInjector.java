/*
 * Fills a NewsFragment's cart presenter, news presenter and NetworkApiInterface from three
 * providers, following Dagger's MembersInjector contract. injectMembers takes one value from each
 * provider per call and writes it through a static setter. The cart presenter field lives on
 * NavigationFragmentWrapper and is set through that class's static method, which compiles only
 * because NewsFragment extends it.
 */
package com.callenex.bsw.view.news;

import com.callenex.bsw.network.NetworkApiInterface;
import com.callenex.bsw.presenter.cart.ICartPresenter;
import com.callenex.bsw.presenter.news.INewsPresenter;
import com.callenex.bsw.view.common.NavigationFragmentWrapper_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsFragment_MembersInjector implements MembersInjector<NewsFragment> {
  private final Provider<ICartPresenter> cartPresenterProvider;

  private final Provider<INewsPresenter> newsPresenterProvider;

  private final Provider<NetworkApiInterface> networkApiInterfaceProvider;

  /**
   * Keeps the providers as passed, without null checks; a null provider throws only when
   * injectMembers calls get() on it.
   */
  public NewsFragment_MembersInjector(
      Provider<ICartPresenter> cartPresenterProvider,
          Provider<INewsPresenter> newsPresenterProvider,
          Provider<NetworkApiInterface> networkApiInterfaceProvider) {
    this.cartPresenterProvider = cartPresenterProvider;
    this.newsPresenterProvider = newsPresenterProvider;
    this.networkApiInterfaceProvider = networkApiInterfaceProvider;
  }

  /**
   * Same as calling the constructor, but typed as the MembersInjector interface.
   */
  public static MembersInjector<NewsFragment> create(
          Provider<ICartPresenter> cartPresenterProvider,
          Provider<INewsPresenter> newsPresenterProvider,
          Provider<NetworkApiInterface> networkApiInterfaceProvider) {
    return new NewsFragment_MembersInjector(
            cartPresenterProvider, newsPresenterProvider, networkApiInterfaceProvider);
  }

  @Override
  public void injectMembers(NewsFragment instance) {
    // The inherited field is set first, then the news presenter, then the network interface;
    // re-injecting overwrites all three.
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(instance, cartPresenterProvider.get());
    injectNewsPresenter(instance, newsPresenterProvider.get());
    injectNetworkApiInterface(instance, networkApiInterfaceProvider.get());
  }

  public static void injectNewsPresenter(NewsFragment instance, INewsPresenter newsPresenter) {
    instance.newsPresenter = newsPresenter;
  }

  /**
   * Writes networkApiInterface directly, so it must remain non-private and visible from this
   * package.
   */
  public static void injectNetworkApiInterface(
          NewsFragment instance, NetworkApiInterface networkApiInterface) {
    instance.networkApiInterface = networkApiInterface;
  }
}
