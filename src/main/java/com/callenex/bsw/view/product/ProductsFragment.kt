/*
 * Shows the products of one category in a two-column grid, with a strip above it that cycles
 * through the category's top actions. buildNavigation reads the category id and name from the host
 * activity's intent, and onViewCreated then wires the presenter, requests remote products and
 * actions, and embeds a search-and-filter child fragment. The presenter reports back through
 * onItemsLoaded, onActionsLoaded and onError, and a remote error falls back to loading local
 * products. remoteCategoryId stays -1 unless buildNavigation has run before onViewCreated, and
 * every id sent out passes through resolveCategoryId first.
 */
package com.callenex.bsw.view.product

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.callenex.bsw.R
import com.callenex.bsw.data.model.NewsItem
import com.callenex.bsw.data.model.product.ProductAction
import com.callenex.bsw.data.model.product.ProductItem
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.presenter.product.IProductsPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.common.NavigationFragmentWrapper
import com.callenex.bsw.view.common.search.SearchInputAndFilterFragment
import com.callenex.bsw.view.constants.NavigationBottomItemType
import com.callenex.bsw.view.constants.NavigationTopItemType
import com.callenex.bsw.view.extensions.hideProgressBar
import com.callenex.bsw.view.extensions.showErrorMessage
import com.callenex.bsw.view.extensions.showProgressBar
import com.callenex.bsw.view.news.NewsDetailsActivity
import com.callenex.navigation.AutoLayoutNavigationBuilder
import com.callenex.navigation.NavigationBuilder

import javax.inject.Inject

open class ProductsFragment : NavigationFragmentWrapper(), ProductsView{

    /**
     * Both injected fields are filled only by inject() in onViewCreated, so touching them earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var productsPresenter: IProductsPresenter
    @Inject lateinit var productAPI: NetworkApiInterface
    private val productAdapter = ProductAdapter()
    /**
     * Holds -1 when the intent lacks EXTRA_CATEGORY_ITEM_ID, and is never sent onward without
     * going through resolveCategoryId.
     */
    private var remoteCategoryId: Int = -1
    private var pageOfProducts = 1
    private var categoryName = ""
    private var progressBar: ProgressBar? = null
    private var actionsLayout: LinearLayout? = null
    /**
     * Starts empty and is replaced only by a non-empty list in onActionsLoaded, and
     * currentTopActionsIndex always points into it.
     */
    private var topActions: List<ProductAction> = ArrayList(0)
    private var currentTopActionsIndex: Int = 0

    private fun inject() {
        AppDelegate.component.inject(this)
    }

    // Subclasses may map the remote category id to another id.
    open protected fun resolveCategoryId(remoteCategoryId: Int): Int {
        return remoteCategoryId
    }

    private fun loadLocalProducts(remoteCategoryId: Int) {
        // Resolves the id the same way as the remote path, so the error fallback asks for the same
        // category.
        productsPresenter.loadLocalProducts(resolveCategoryId(remoteCategoryId))
    }

    private fun loadRemoteProducts(remoteCategoryId: Int) {
        // The spinner shown here is hidden in onItemsLoaded, and this request always asks for page
        // 1.
        showProgressBar()
        productsPresenter.loadRemoteProducts(resolveCategoryId(remoteCategoryId), 1)
    }

    /**
     * Shows the action at currentTopActionsIndex by tinting the strip background with colorBtn and
     * the title and both arrows with colorText. Color.parseColor gets "#" prepended, so these
     * fields must hold bare hex digits or it throws IllegalArgumentException.
     */
    private fun setAction(textTitle: TextView?) {
        val alpha = AlphaAnimation(0f, 1f)
        alpha.duration = 500
        val alphaOut = AlphaAnimation(1f, 0f);
        alphaOut.duration = 300
        val action = topActions.get(currentTopActionsIndex)
        this.actionsLayout?.setBackgroundColor(Color.parseColor("#${action.colorBtn}"))
        textTitle?.startAnimation(alphaOut)
        textTitle?.setText(action.title)
        textTitle?.startAnimation(alpha)
        textTitle?.setTextColor(Color.parseColor("#${action.colorText}"))
        val left: ImageButton? = this.actionsLayout?.findViewById(R.id.left_action_button)
        left?.setColorFilter(Color.parseColor("#${action.colorText}"))
        val right: ImageButton? = this.actionsLayout?.findViewById(R.id.right_action_button)
        right?.setColorFilter(Color.parseColor("#${action.colorText}"))
    }

    /**
     * Wraps backwards: with 3 actions and index 0, the index is first set to 3 and then
     * decremented to 2, the last action.
     */
    private fun setLeftIndex() {
        currentTopActionsIndex = if (currentTopActionsIndex == 0) topActions.size else currentTopActionsIndex
        currentTopActionsIndex -= 1
    }

    /**
     * Wraps forwards: with 3 actions, index 2 goes to 0, and any other index just increments.
     */
    private fun setRightIndex() {
        currentTopActionsIndex = if (currentTopActionsIndex == topActions.size - 1) 0 else currentTopActionsIndex + 1
    }

    /**
     * An empty list is ignored, which leaves the strip's visibility unchanged and keeps any
     * earlier actions and listeners.
     */
    override fun onActionsLoaded(actions: List<ProductAction>) {
        if (actions.isNotEmpty()) {
            topActions = actions
            actionsLayout?.visibility = View.VISIBLE
            // The title view is looked up once and captured by all three click listeners below.
            val textTitle: TextView? =  this@ProductsFragment.actionsLayout?.findViewById(R.id.action_title)
            val left: ImageButton? = this@ProductsFragment.actionsLayout?.findViewById(R.id.left_action_button)
            left?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    setLeftIndex()
                    setAction(textTitle)
                }
            })
            val right: ImageButton? = this@ProductsFragment.actionsLayout?.findViewById(R.id.right_action_button)
            right?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    setRightIndex()
                    setAction(textTitle)
                }
            })
            // Renders the first action right away, since the index is still 0 or wherever earlier
            // clicks left it.
            setAction(textTitle)
            textTitle?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Copies the current action into a NewsItem so that the news details screen
                    // can display it, with EXTRA_TOP_ACTIONS marking where it came from.
                    val newsItem = NewsItem()
                    val action = topActions.get(currentTopActionsIndex)
                    newsItem.id = action.id
                    newsItem.categoryId = action.categoryId
                    newsItem.categoryName = action.categoryName
                    newsItem.productId = action.productId
                    newsItem.productName = action.productName
                    newsItem.imageUrl = action.imageUrl
                    newsItem.title = action.title
                    newsItem.description = action.description
                    newsItem.type = action.type
                    newsItem.buttonText = action.buttonText
                    val intent = Intent(this@ProductsFragment.context,
                            NewsDetailsActivity::class.java)
                    intent.putExtra("EXTRA_NEWS_ITEM", newsItem)
                    intent.putExtra("EXTRA_TOP_ACTIONS", true)
                    // FLAG_ACTIVITY_NEW_TASK lets the start go through the fragment's context
                    // rather than needing an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    this@ProductsFragment.context?.startActivity(intent)
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        productsPresenter.onDestroy()
    }

    override fun onError(throwable: Throwable?) {
        // Loads local products for the same category, and the presenter then reports them through
        // onItemsLoaded.
        loadLocalProducts(remoteCategoryId)
        showErrorMessage(throwable)
    }

    override fun onItemsLoaded(productItems: List<ProductItem>, page: Int) {
        // The page argument is not used here, so each result replaces the adapter's whole data set
        // instead of adding to it.
        productAdapter.setDataSource(productItems)
        hideProgressBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come before setApiInterface and the load calls, which read the lateinit
        // fields.
        inject()
        this.actionsLayout = view.findViewById(R.id.top_actions_layout)
        productsPresenter.setApiInterface(productAPI)
        // The view is attached before any load is requested, so results always have a target.
        productsPresenter.onViewCreated(this)
        loadRemoteProducts(remoteCategoryId)
        productsPresenter.loadActions(resolveCategoryId(remoteCategoryId))
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        productAdapter.setMetrics(displayMetrics)
        productAdapter.setCategory(resolveCategoryId(remoteCategoryId), categoryName)
        val recyclerView: RecyclerView? = view.findViewById(R.id.products_recycler_view)
        progressBar  = view.findViewById(R.id.products_recycler_view_spinner)
        productAdapter.setRecyclerView(recyclerView)
        recyclerView?.setLayoutManager(
                GridLayoutManager(context, 2))
        recyclerView?.setAdapter(productAdapter)

        // replace swaps out any fragment already in the sale_search_input container, and the child
        // is scoped to the same resolved category.
        val searchAndFilterFragment = SearchInputAndFilterFragment()
        searchAndFilterFragment.setCategoryId(resolveCategoryId(remoteCategoryId))
        childFragmentManager.beginTransaction().replace(R.id.sale_search_input,
                searchAndFilterFragment, "SearchInputAndFilterFragment").commit()
    }

    override fun showInfoMessage(text: CharSequence) {

    }

    override fun buildNavigation(): NavigationBuilder<*> {
        // Fills the fields that onViewCreated later reads, and missing extras fall back to -1 and
        // an empty name.
        remoteCategoryId = activity?.intent?.extras?.getInt("EXTRA_CATEGORY_ITEM_ID")?: -1
        categoryName = activity?.intent?.extras?.getString("EXTRA_CATEGORY_NAME")?: ""
        // Logs a screen view, tagged with the category name, each time the navigation is built.
        CustomLogger.screenAction("Products screen", "Products", "View", categoryName, this)
        return  AutoLayoutNavigationBuilder.navigation(R.layout.fragment_products)
                .includeToolbar()
                .currentBottomBarItem(NavigationBottomItemType.CATEGORY)
                .includeBottomNavigation()
                .toolbarTitle(categoryName)
                .toolbarLeftAction(NavigationTopItemType.LEFT_BACK, object : View.OnClickListener {
                    // The back arrow forwards to the activity's own back handling.
                    override fun onClick(v: View?) {
                        (context as Activity).onBackPressed()
                    }
                })
    }
}
