/*
 * Gives a RecommendedFragment its recommended presenter and network API by reading two Dagger
 * providers held since construction or create. injectMembers takes one value from each provider
 * and passes it to the static setters, presenter first. Those setters also serve callers that
 * supply the values themselves.
 */
package com.callenex.bsw.view.product.recommended;

import com.callenex.bsw.network.NetworkApiInterface;
import com.callenex.bsw.presenter.product.IRecommendedPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecommendedFragment_MembersInjector implements MembersInjector<RecommendedFragment> {
  private final Provider<IRecommendedPresenter> recommendedPresenterProvider;

  private final Provider<NetworkApiInterface> apiProvider;

  public RecommendedFragment_MembersInjector(
      Provider<IRecommendedPresenter> recommendedPresenterProvider,
      Provider<NetworkApiInterface> apiProvider) {
    this.recommendedPresenterProvider = recommendedPresenterProvider;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RecommendedFragment> create(
      Provider<IRecommendedPresenter> recommendedPresenterProvider,
      Provider<NetworkApiInterface> apiProvider) {
    return new RecommendedFragment_MembersInjector(recommendedPresenterProvider, apiProvider);
  }

  @Override
  public void injectMembers(RecommendedFragment instance) {
    injectRecommendedPresenter(instance, recommendedPresenterProvider.get());
    // There is no caching: every injectMembers call runs both providers' get() again and
    // overwrites the presenter and api fields.
    injectApi(instance, apiProvider.get());
  }

  public static void injectRecommendedPresenter(RecommendedFragment instance,
      IRecommendedPresenter recommendedPresenter) {
    instance.recommendedPresenter = recommendedPresenter;
  }

  public static void injectApi(RecommendedFragment instance, NetworkApiInterface api) {
    // A plain field assignment, so api must not be private. A null instance throws
    // NullPointerException.
    instance.api = api;
  }
}
