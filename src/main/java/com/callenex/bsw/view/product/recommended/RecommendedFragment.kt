/*
 * Shows a horizontal list of products that an injected presenter loads, either for one product and
 * color or for one category. onViewCreated restores the saved flag and ids, injects dependencies,
 * gives the presenter its API and this view, then asks for data. The presenter answers through
 * onRecommendedLoad, which fills the adapter. The isRecommended flag picks both the load call and
 * which of the two titles is shown, and onDestroy passes the teardown on to the presenter.
 */
package com.callenex.bsw.view.product.recommended

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.callenex.bsw.R
import com.callenex.bsw.data.model.product.ProductItem
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.presenter.product.IRecommendedPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.view.base.RecommendedView

import javax.inject.Inject

class RecommendedFragment : Fragment, RecommendedView {


    /**
     * Set only by inject() in onViewCreated; as a lateinit property, reading it before then
     * throws.
     */
    @Inject
    lateinit var recommendedPresenter: IRecommendedPresenter

    @Inject
    lateinit var api: NetworkApiInterface
    /**
     * Created with the fragment rather than with the view, so the same adapter is reused if the
     * view is rebuilt.
     */
    private val adapter = RecommendedAdapter()
    /**
     * True loads by productId and colorId and shows the recommended title; false loads by
     * categoryId and shows the hits title.
     */
    private var isRecommended = true
    private var categoryId = 0
    private var productId = 0
    private var colorId = 0

    constructor() : super()

    /**
     * The values are kept in fields and saved with the fragment's state, so a fragment recreated
     * through the empty constructor gets them back.
     */
    @SuppressLint("ValidFragment")
    constructor(isRecommended: Boolean, categoryId: Int, productId: Int, colorId: Int) : super() {
        this.categoryId = categoryId
        this.productId = productId
        this.colorId = colorId
        this.isRecommended = isRecommended
    }

    private fun inject(){
        AppDelegate.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recommended, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("EXTRA_IS_RECOMMENDED", isRecommended)
        // Ids are packed in the order category, product, color, and onViewCreated unpacks them by
        // index 0, 1 and 2.
        outState.putIntArray("EXTRA_RECOMMENDED_IDS", intArrayOf(categoryId, productId, colorId))
    }

    override fun onDestroy() {
        super.onDestroy()
        recommendedPresenter.onDestroy()
    }

    override fun onError(throwable: Throwable?) {
    }

    override fun onRecommendedLoad(items: List<ProductItem>) {
        adapter.setDataSource(items)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restoring before the load lets it use the saved ids instead of the zeros the empty
        // constructor leaves.
        savedInstanceState?.let {
            isRecommended = it.getBoolean("EXTRA_IS_RECOMMENDED", isRecommended)
            it.getIntArray("EXTRA_RECOMMENDED_IDS")?.let { ids -> categoryId = ids[0]; productId = ids[1]; colorId = ids[2] }
        }
        // Order matters: the presenter must be injected and given its API and view before
        // reloadRecommended asks it for items.
        inject()
        recommendedPresenter.setApiInterface(api)
        recommendedPresenter.onViewCreated(this)
        reloadRecommended(categoryId)

        val recycler = view.findViewById<RecyclerView>(R.id.list_recommended_products)
        val dm = DisplayMetrics()
        // Requires the host context to be an Activity; the default display's metrics are handed to
        // the adapter.
        val windowManager = (this.context as Activity).windowManager
        windowManager.defaultDisplay.getMetrics(dm)
        adapter.setMetrics(dm)
        adapter.setRecyclerView(recycler)
        recycler?.adapter = adapter
        recycler?.layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)

        val recommendedTitle = view.findViewById<TextView>(R.id.recommended_title)
        val shopTitle = view.findViewById<TextView>(R.id.hits_title)
        if (isRecommended) {
            shopTitle?.visibility = View.GONE
            recommendedTitle?.visibility = View.VISIBLE
        } else {
            recommendedTitle?.visibility = View.GONE
            shopTitle?.visibility = View.VISIBLE
        }

    }

    override fun showInfoMessage(text: CharSequence) {

    }

    /**
     * Stores the category even in recommended mode, where only productId and colorId drive the
     * request, so it is still saved with the state.
     */
    fun reloadRecommended(categoryId: Int) {
        this.categoryId = categoryId
        if (!isRecommended) {
            recommendedPresenter.loadItemsByCategoryId(categoryId)
        } else {
            recommendedPresenter.loadItemsByProductId(productId, colorId)
        }


    }
}
