/*
 * Sets a ReviewsFragment's review presenter and network API fields from two providers held since
 * construction. injectMembers asks each provider for one value and writes it into the fragment
 * through the static helpers, which can also be called alone to set a single field.
 */
package com.callenex.bsw.view.product.review;

import com.callenex.bsw.network.NetworkApiInterface;
import com.callenex.bsw.presenter.product.IReviewPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReviewsFragment_MembersInjector implements MembersInjector<ReviewsFragment> {
  private final Provider<IReviewPresenter> reviewPresenterProvider;

  private final Provider<NetworkApiInterface> apiProvider;

  public ReviewsFragment_MembersInjector(
      Provider<IReviewPresenter> reviewPresenterProvider,
      Provider<NetworkApiInterface> apiProvider) {
    this.reviewPresenterProvider = reviewPresenterProvider;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<ReviewsFragment> create(
      Provider<IReviewPresenter> reviewPresenterProvider,
      Provider<NetworkApiInterface> apiProvider) {
    return new ReviewsFragment_MembersInjector(reviewPresenterProvider, apiProvider);
  }

  @Override
  public void injectMembers(ReviewsFragment instance) {
    // Presenter first, then API; each call does a new get() on both providers, so injecting the
    // same fragment again overwrites both fields.
    injectReviewPresenter(instance, reviewPresenterProvider.get());
    injectApi(instance, apiProvider.get());
  }

  public static void injectReviewPresenter(
      ReviewsFragment instance, IReviewPresenter reviewPresenter) {
    instance.reviewPresenter = reviewPresenter;
  }

  public static void injectApi(ReviewsFragment instance, NetworkApiInterface api) {
    instance.api = api;
  }
}
