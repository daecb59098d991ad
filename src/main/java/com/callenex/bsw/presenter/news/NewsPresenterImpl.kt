/*
 * Loads news for a view from the local Realm cache or the network API, and fetches the app
 * version. Remote lists are sorted by sortOrder, mirrored into Realm, then delivered on the main
 * thread. Bind the view and API before loading; onDestroy cancels all three subscriptions.
 */
package com.callenex.bsw.presenter.news

import com.callenex.bsw.data.model.NewsItem
import com.callenex.bsw.data.model.ResponseType
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.news.NewsView
import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.hasPrimaryKey
import com.vicpin.krealmextensions.initPk
import com.vicpin.krealmextensions.isAutoIncrementPK
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.realm
import com.vicpin.krealmextensions.transaction
import io.realm.Realm
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class NewsPresenterImpl : INewsPresenter {

    private var newsView: NewsView? = null

    /**
     * Dereferenced with !! by getAppVersion and loadRemoteNews, so set it first.
     */
    private var apiInterface: NetworkApiInterface? = null

    /**
     * Kept so onDestroy can unsubscribe; each call replaces the previous handle.
     */
    private var subscription: Subscription? = null
    private var subscriptionLocal: Subscription? = null
    private var versionSubscription: Subscription? = null

    override fun onViewCreated(view: NewsView) {
        newsView = view
    }

    override fun setApiInterface(apiInterface: NetworkApiInterface) {
        this.apiInterface = apiInterface
    }

    /**
     * Synchronous read of all stored NewsItem rows.
     */
    private fun readFromRealm(): List<NewsItem> = NewsItem().queryAll()

    /**
     * Makes Realm mirror the received list, then re-emits it unchanged for flatMap.
     */
    private fun writeToRealm(items: List<NewsItem>): Observable<List<NewsItem>> {
        // Remove stored items that are no longer in the received list
        NewsItem().delete {
            // Chained notEqualTo conditions are ANDed: stored ids 1,2,3 with received 2,4 deletes
            // 1 and 3.
            beginGroup()
            for (item in items) {
                notEqualTo("id", item.id)
            }
            endGroup()
        }

        if (items.isNotEmpty()) {
            val realm = RealmConfigStore.fetchConfiguration(NewsItem::class.java)?.realm() ?: Realm.getDefaultInstance()
            realm.transaction { transactionRealm ->
                if (items.first().isAutoIncrementPK()) items.initPk(transactionRealm)
                for (model in items) {
                    if (model.hasPrimaryKey(transactionRealm)) transactionRealm.copyToRealmOrUpdate(model)
                    else transactionRealm.copyToRealm(model)
                }
            }
        }
        return Observable.just(items)
    }

    override fun getAppVersion() {
        versionSubscription = apiInterface!!.getAppVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe({ response ->
                    if (response.enumStatus == ResponseType.OK)
                        // Only an OK status reaches the view; a null message becomes an empty
                        // string, and failures are only logged.
                        newsView?.setAppVersion(response.message ?: "")
                }, { t ->
                    CustomLogger.reportError("NewsPresenterImpl.getAppVersion", t)
                })
    }

    override fun loadLocalNews() {
        // readFromRealm runs at once on the caller's thread; an empty cache is filtered out, so
        // the view gets no callback.
        subscriptionLocal = Observable.just(readFromRealm()).filter { it.isNotEmpty() }
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe({ list ->
                    newsView?.onNewsItemLoaded(list)
                }, { t ->
                    newsView?.onError(t)
                    CustomLogger.reportError("NewsPresenterImpl.loadLocalNews", t)
                })
    }

    override fun loadRemoteNews() {
        // Fetch on io, sort on computation, write to Realm, then deliver the first list on the
        // main thread.
        with(apiInterface!!.getNews()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { list -> list.sortedBy { it.sortOrder }
                })
        {
            subscription = this
                    .flatMap { writeToRealm(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .take(1)
                    .subscribe({ list ->
                        newsView?.onNewsItemLoaded(list)
                    }, { t ->
                        newsView?.onError(t)
                        // Errors reach both the view and the logger.
                        CustomLogger.reportError("NewsPresenterImpl.loadRemoteNews", t)
                    })
        }
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        subscriptionLocal?.unsubscribe()
        versionSubscription?.unsubscribe()
    }
}
