/*
 * Runs product searches for a SearchView. Each non-empty query replaces the previous subscription,
 * fetches results on the IO scheduler, sorts them on the computation scheduler and delivers them
 * on the Android main thread. setApiInterface must be called before a non-empty search, and
 * onViewCreated before results can be shown.
 */
package com.callenex.bsw.presenter.search

import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.search.SearchView

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Search prod presenter
 */
class SearchPresenterImpl : ISearchPresenter {
    /**
     * View for rendering data
     */
    private var searchView: SearchView? = null

    /**
     * Subscription used for unsubscribing from query
     */
    private var subscriptionLocal: Subscription? = null

    /**
     * Subscription used for unsubscribing from query
     */
    private var subscription: Subscription? = null

    /**
     * Network api interface
     */
    private var apiInterface: NetworkApiInterface? = null

    override fun setApiInterface(apiInterface: NetworkApiInterface) {
        this.apiInterface = apiInterface
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        subscriptionLocal?.unsubscribe()
    }

    /**
     * An error cancels the active subscriptions and does not notify the view.
     */
    override fun onError(throwable: Throwable?) {
        onDestroy()
    }

    override fun onViewCreated(view: SearchView) {
        this.searchView = view
    }

    override fun searchProducts(text: CharSequence) {
        // Empty text cancels a pending query and clears the list with no network call.
        if (text.isEmpty()) {
            subscription?.unsubscribe()
            searchView?.onItemsLoaded(ArrayList(0), "")
        } else {
            searchView?.showLoading()
            // Unsubscribing before reassigning drops any earlier in-flight query, so an older,
            // slower response cannot overwrite newer results.
            subscription?.unsubscribe()

            // The two stable sorts order items by type, with name order kept inside each type:
            // (B,a), (A,z), (A,c) become (A,c), (A,z), (B,a).
            subscription = apiInterface!!.getSearchResult(text)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { searchItems -> searchItems.sortedBy { it.productName } }
                .map { searchItems -> searchItems.sortedBy { it.type } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    searchView?.onItemsLoaded(it, text)
                }, {
                    searchView?.onError(it)
                    CustomLogger.reportError("SearchPresenterImpl.searchProducts", it)
                })
        }
    }
}
