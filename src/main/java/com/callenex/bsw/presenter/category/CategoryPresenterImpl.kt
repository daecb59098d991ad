/*
 * Loads category lists for a CategoryView from the local Realm store or from NetworkApiInterface,
 * sorts them by sortOrder and hands them to the view. The remote category load also replaces the
 * stored categories with the fetched list before delivering it, while the index load only
 * delivers. setApiInterface must be called before any remote load, and the view must be attached
 * through onViewCreated for results to arrive. Each load cancels its previous subscription, and
 * onDestroy cancels both.
 */
package com.callenex.bsw.presenter.category

import com.callenex.bsw.data.model.category.CategoryItem
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.category.CategoryView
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

class CategoryPresenterImpl : ICategoryPresenter {
    private var subscription: Subscription? = null
    private var subscriptionLocal: Subscription? = null
    private var categoryView: CategoryView? = null
    private var apiInterface: NetworkApiInterface? = null

    private fun readFromRealm(): List<CategoryItem> {
        return CategoryItem().queryAll()
    }

    private fun writeToRealm(items: List<CategoryItem>): Observable<List<CategoryItem>> {
        // Drop stored categories that are not in the new list
        CategoryItem().delete { beginGroup(); items.map { notEqualTo("id", it.id) }; endGroup() }
        // The write is skipped for an empty list, since items.first() below needs at least one
        // element.
        if (items.isNotEmpty())
        CategoryItem().also {
            // Uses the Realm configuration registered for CategoryItem, falling back to the
            // default instance.
            val config = RealmConfigStore.fetchConfiguration(it.javaClass)
            (config?.realm() ?: Realm.getDefaultInstance()).transaction { txRealm ->
                if (items.first().isAutoIncrementPK()) items.initPk(txRealm)
                // Models with a primary key are upserted, so re-fetched ids overwrite existing
                // rows instead of failing as duplicates.
                items.forEach { if (it.hasPrimaryKey(txRealm)) txRealm.copyToRealmOrUpdate(it) else txRealm.copyToRealm(it) }
            }
        }
        // Emits the same sorted list it was given, not the Realm-managed copies.
        return Observable.just(items)
    }

    override fun loadLocalCategories() {
        subscriptionLocal?.unsubscribe()
        // readFromRealm runs at once on the calling thread when just() is built; an empty store
        // emits nothing, so the view is not called.
        subscriptionLocal = Observable.just(readFromRealm())
                .filter { it.isNotEmpty() }
                .map { it.sortedBy { it.sortOrder } }
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(
                        { categoryView?.onItemsLoaded(it, true) },
                        { CustomLogger.reportError("CategoryPresenterImpl.loadLocalCategories", it) })
    }

    override fun loadRemoteCategories() {
        subscription?.unsubscribe()
        // Throws if setApiInterface was not called first. Replacing subscription also cancels a
        // running loadRemoteIndexCategories, since both share it.
        subscription = apiInterface!!.getCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { it.sortedBy { it.sortOrder } }
                .flatMap(this::writeToRealm)
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(
                        {
                            // false marks the items as fetched remotely, unlike the true passed by
                            // loadLocalCategories.
                            categoryView?.onItemsLoaded(it, false)
                        },
                        { categoryView?.onError(it); CustomLogger.reportError("CategoryPresenterImpl.loadRemoteCategories", it) }
                )
    }

    override fun loadRemoteIndexCategories() {
        subscription?.unsubscribe()
        // Unlike loadRemoteCategories, the result is not stored in Realm.
        subscription = apiInterface!!.getIndexCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { it.sortedBy { it.sortOrder } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            categoryView?.onItemsLoaded(it, false)
                        },
                        { categoryView?.onError(it); CustomLogger.reportError("CategoryPresenterImpl.loadRemoteIndexCategories", it) }
                )
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        subscriptionLocal?.unsubscribe()
    }

    override fun onViewCreated(view: CategoryView) {
        categoryView = view
    }

    override fun setApiInterface(apiInterface: NetworkApiInterface) {
        this.apiInterface = apiInterface
    }
}
