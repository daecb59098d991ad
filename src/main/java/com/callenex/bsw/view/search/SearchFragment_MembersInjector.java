/*
 * Sets a SearchFragment's search presenter and network API fields from two providers held since
 * construction. injectMembers takes one value from each provider and stores it through the static
 * helpers, which write the fields directly and can be used alone to set one of them.
 */
package com.callenex.bsw.view.search;

import com.callenex.bsw.network.NetworkApiInterface;
import com.callenex.bsw.presenter.search.ISearchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<ISearchPresenter> searchPresenterProvider;

  private final Provider<NetworkApiInterface> apiProvider;

  public SearchFragment_MembersInjector(
      Provider<ISearchPresenter> searchPresenterProvider,
      Provider<NetworkApiInterface> apiProvider) {
    this.searchPresenterProvider = searchPresenterProvider;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<ISearchPresenter> searchPresenterProvider,
      Provider<NetworkApiInterface> apiProvider) {
    return new SearchFragment_MembersInjector(searchPresenterProvider, apiProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    injectSearchPresenter(instance, searchPresenterProvider.get());
    injectApi(instance, apiProvider.get());
  }

  public static void injectSearchPresenter(SearchFragment instance,
      ISearchPresenter searchPresenter) {
    // Plain assignment with no null check, so the field must be reachable from this package; a
    // null argument simply clears it.
    instance.searchPresenter = searchPresenter;
  }

  public static void injectApi(SearchFragment instance, NetworkApiInterface api) {
    instance.api = api;
  }
}
