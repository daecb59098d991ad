/*
 * Presents a category's product list and its size filter options, fetching data from the network
 * API and caching it in Realm. loadRemoteProducts saves a category's products as one ProductsItem
 * record, and loadProducts later reads that record back to sort and filter it locally without
 * another request. loadSizesByCategoryId merges fetched offers into the cached products and
 * derives an ordered size list for the filter view. Each request kind keeps its own Subscription,
 * which is cancelled before a new request of that kind starts and again in onDestroy. The last
 * filter and sort are kept so that the loadLocalProducts overloads can reuse whichever one the
 * caller leaves out.
 */
package com.callenex.bsw.presenter.product

import com.callenex.bsw.data.model.filter.ProductFilter
import com.callenex.bsw.data.model.filter.ProductSort
import com.callenex.bsw.data.model.product.ProductItem
import com.callenex.bsw.data.model.product.ProductOffer
import com.callenex.bsw.data.model.product.ProductsItem
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.common.filter.FilterView
import com.callenex.bsw.view.product.ProductsView
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save
import io.realm.RealmList
import java.util.Locale
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ProductsPresenterImpl : IProductsPresenter {

    /**
     * Held as nullable and called with ?. so that results arriving before a view is attached are
     * dropped rather than crashing.
     */
    private var productsView: ProductsView? = null
    private var filterView: FilterView? =null

    /**
     * Each of the four subscriptions belongs to one request kind, so a new call cancels only the
     * earlier call of the same kind.
     */
    private var subscription: Subscription? = null
    private var subscriptionLocal: Subscription? = null

    private var actionsSubscription: Subscription? = null

    private var filterSubscription: Subscription? = null

    private var apiInterface: NetworkApiInterface? = null

    /**
     * Updated by every loadProducts call with a non-negative category, and read back by the
     * overloads that omit filter or sort.
     */
    private var currentFilter: ProductFilter? = null
    private var currentSort: ProductSort? = null

    override fun setApiInterface(apiInterface: NetworkApiInterface) {
        this.apiInterface = apiInterface
    }

    /**
     * Attaching a view resets the remembered filter and sort, so the first local load starts
     * unfiltered.
     */
    override fun onViewCreated(view: ProductsView) {
        this.productsView = view;
        currentFilter = null
        currentSort = null
    }

    override fun onDestroy() {
        filterSubscription?.unsubscribe()
        subscription?.unsubscribe()
        subscriptionLocal?.unsubscribe()
        actionsSubscription?.unsubscribe()
    }

    // Letter sizes come first, then age sizes, then all other sizes ordered by their leading number.
    private fun getAllSizesFromProducts(items: List<ProductItem>) : List<String> {
        // The HashSet removes duplicate sizes across all offers of all products before ordering.
        val hash = HashSet<String>()
        val sizes = ArrayList<String>()
        val offers = ArrayList<ProductOffer>()
        items.forEach {
            offers.addAll(it.offers)
        }
        offers.filter { o -> o.size != null }.forEach { o -> hash.add(o.size!!) }
        val allSizes = listOf("XXS", "XS", "S", "M", "L", "XL", "XXL")
        // Letter sizes follow the order of allSizes, XXS to XXL.
        val allowed = allSizes.filter { h -> hash.contains(h) }
        // A size counts as an age size when it contains either of the two literal markers. Its key
        // is the number before "-" if there is one, otherwise the number before the first space,
        // so "3-4 …" sorts as 3 and "5 …" as 5.
        val years = hash.filter { h -> (h.indexOf("год") >= 0 || h.indexOf("лет") >= 0) }
            .sortedBy { s ->
                var i = 0
                try {
                    if (s.indexOf("-") >= 0) {
                        i = s.substring(0, s.indexOf("-")).toInt()
                    } else {
                        i = s.substring(0, s.indexOf(" ")).toInt()
                    }
                } catch (ex: Exception) {}

                i
            }
        // For the remaining sizes the key is the number before "*", so "40*60" gives 40. Otherwise
        // "+" and the two literal words are removed and the trimmed rest is parsed, so "+38" gives
        // 38. Anything else gets 0.
        val other = hash.filter { !years.contains(it) && !allowed.contains(it) }
            .sortedBy { s ->
                var i = 0
                try {
                    if (s.indexOf("*") >= 0) {
                        i = s.substring(0, s.indexOf("*")).toInt()
                    } else {
                        i = s.replace("+", "").replace("Iphone", "").replace("Samsung", "").trim().toInt()
                    }
                } catch (ex: Exception) {}
                i
            }
        if (allowed.size>0) {
            sizes.addAll(allowed)
        }
        sizes.addAll(years)
        sizes.addAll(other)
        return sizes
    }

    /**
     * Returns a new empty list whatever the id is. Sizes reach the filter view through
     * loadSizesByCategoryId instead.
     */
    override fun getAllSizesByCategoryId(id: Int): List<String> {
        return ArrayList<String>(0)
    }

    override fun loadSizesByCategoryId(categoryId: Int) {
        filterSubscription?.unsubscribe()
        filterSubscription = apiInterface!!.getProductSizes(categoryId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .flatMap { products ->
                try {
                    for (item in products) {
                        // Cached products are keyed as productId_colorId_gender. Items with no
                        // cached match are skipped, because the null-safe calls do nothing for
                        // them.
                        var product = ProductItem().queryFirst { equalTo("id", "${item.productId}_${item.colorId}_${item.gender}") }
                        product?.offers = item.offers
                        product?.save()
                    }
                } catch (e: Throwable) {
                }
                Observable.just(products)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .take(1)
            .subscribe({
                    data ->
                filterView?.setSizes(getAllSizesFromProducts(data))
            },
                {
                    e ->
                    productsView?.onError(e)
                    // The error tag names loadRemoteProducts, although the failure comes from the
                    // size request.
                    CustomLogger.reportError("ProductsPresenterImpl.loadRemoteProducts", e)
                })
    }

    override fun loadActions(categoryId: Int) {
        actionsSubscription?.unsubscribe()
        // The result is passed to the view unchanged. The computation hop has no work before the
        // switch to the main thread.
        actionsSubscription = apiInterface!!.getActions("category", categoryId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .take(1)
            .subscribe({
                data ->
                productsView?.onActionsLoaded(data)
            },
            {
                e ->
                productsView?.onError(e)
            })
    }

    override fun loadRemoteProducts(categoryId: Int, pageId: Int) {
        subscription?.unsubscribe()
        subscription = apiInterface!!.getProducts(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { items -> items.sortedBy { it.sortOrder } }
                .flatMap { data ->
                    data.forEach { item -> item.initProductId() }
                    val items = RealmList<ProductItem>()
                    items.addAll(data)
                    // The whole list is wrapped in one ProductsItem keyed by categoryId, which is
                    // the record readFromRealm later looks up.
                    val parent = ProductsItem()
                    parent.categoryId = categoryId
                    parent.products = items
                    parent.save()

                    Observable.just(data)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe({
                    data ->
                    productsView?.onItemsLoaded(data, pageId)
                },
                {
                    e ->
                    productsView?.onError(e)
                    CustomLogger.reportError("ProductsPresenterImpl.loadRemoteProducts", e)
                })
    }

    override fun setFilterView(view: FilterView) {
        filterView = view;
    }

    private fun loadProducts(categoryId: Int, filter: ProductFilter?, sort: ProductSort?) {
        // A negative categoryId does nothing: no view callback is made, and the remembered filter
        // and sort are left unchanged.
        if (categoryId >= 0) {
            currentFilter = filter
            currentSort = sort
            val delay = if (filter!=null) { 1000L } else 0L
            subscriptionLocal?.unsubscribe()
            // readFromRealm runs at once on the calling thread, because Observable.just takes an
            // already computed value. An empty cache is filtered out, so the view gets no
            // callback.
            subscriptionLocal = Observable.just(readFromRealm(categoryId))
                .filter { data -> data.isNotEmpty()}
                .debounce(delay, TimeUnit.MILLISECONDS)
                .map { items -> items.sortedBy { it.sortOrder } }
                .map { data ->
                    if ((sort?.priceSort ?: 0) != 0) {
                        data.sortedBy { (sort?.priceSort ?: 0) * (it.price ?: 0) }
                    } else data
                }
                .map { data ->
                    if ((sort?.saleSort ?: 0) != 0) {
                        // The key is the discount, oldPrice minus price. A missing oldPrice falls
                        // back to price, which gives 0. Because this runs after the price sort, it
                        // decides the order whenever both sorts are set.
                        data.sortedBy { (sort?.saleSort ?: 0) * ((it.oldPrice ?: it.price ?: 0) - (it.price ?: 0)) }
                    } else data
                }
                .map { data ->
                    if (filter != null && filter.text.isNotEmpty()) {
                        // A case-insensitive substring match on the name, with a null name treated
                        // as empty so it matches only an empty search.
                        data.filter { (it.name ?: "").lowercase(Locale.getDefault()).contains(filter.text.toString().lowercase(Locale.getDefault())) }
                    } else data
                }
                .map { data ->
                    if (data.isNotEmpty() &&  (sort?.sizes?.size ?: 0) > 0) {
                        // Keeps a product when at least one of its offers has a size listed in
                        // sort.sizes.
                        data.filter { it.offers.any { sort?.sizes?.contains(it.size) ?: false } }
                    } else data
                }
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(
                        {
                            data ->
                            productsView?.onItemsLoaded(data, 1)
                        },
                        {
                            e ->
                            productsView?.onError(e)
                            CustomLogger.reportError("ProductsPresenterImpl.loadProducts", e)
                        })
        }
    }

    override fun loadLocalProducts(categoryId: Int, filter: ProductFilter?) {
        loadProducts(categoryId, filter, currentSort)
    }

    override fun loadLocalProducts(categoryId: Int, filter: ProductFilter?, sort: ProductSort?) {
        loadProducts(categoryId, filter, sort)
    }

    override fun loadLocalProducts(categoryId: Int, sort: ProductSort?) {
        loadProducts(categoryId, currentFilter, sort)
    }

    override fun loadLocalProducts(categoryId: Int) {
        loadProducts(categoryId, currentFilter, currentSort)
    }

    private fun readFromRealm(categoryId: Int) : List<ProductItem> {
        // Falls back to a new empty list when the category has no cached record.
        return ProductsItem().queryFirst { equalTo("categoryId", categoryId)}
                ?.products ?: ArrayList<ProductItem>(0)
    }

    override fun getCurrentFilter() : ProductFilter? {
        return currentFilter
    }

    override fun getCurrentSort() : ProductSort? {
        return currentSort
    }

    override fun clearCurrentFilter() {
        currentFilter = null
    }

    override fun clearCurrentSort() {
        currentSort = null
    }
}
