/*
 * Runs the category browsing screen. On view creation it injects dependencies, hands the presenter
 * the API and this view, asks for remote categories, wires the list to CategoryAdapter, and
 * attaches search and recommended child fragments. The presenter answers through onItemsLoaded or
 * onError. When items arrive and the launching intent carries a positive category id, the adapter
 * jumps straight to that category's subcategories. The toolbar helpers switch between a custom
 * title with a back button and the default category title.
 */
package com.callenex.bsw.view.category

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.callenex.bsw.R
import com.callenex.bsw.data.model.category.CategoryItem
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.presenter.category.ICategoryPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.common.NavigationFragmentWrapper
import com.callenex.bsw.view.common.search.SearchInputFragment
import com.callenex.bsw.view.constants.NavigationBottomItemType
import com.callenex.bsw.view.constants.NavigationTopItemType
import com.callenex.bsw.view.extensions.hideProgressBar
import com.callenex.bsw.view.extensions.showErrorMessage
import com.callenex.bsw.view.extensions.showProgressBar
import com.callenex.bsw.view.product.recommended.RecommendedFragment
import com.callenex.navigation.AutoLayoutNavigationBuilder
import com.callenex.navigation.NavigationBuilder
import javax.inject.Inject

class CategoryFragment : NavigationFragmentWrapper(), CategoryView {

    @Inject
    lateinit var categoryPresenter: ICategoryPresenter

    @Inject
    lateinit var productAPI: NetworkApiInterface

    private val categoryAdapter = CategoryAdapter()
    /**
     * Created once per fragment instance, so setRecommended reaches the same fragment that
     * onViewCreated places into its container.
     */
    private val recommendedFragment = RecommendedFragment(false, 0, 0, 0)

    private fun inject() {

        AppDelegate.component.inject(this)
    }

    /**
     * Restores the default title and toolbar actions before the adapter steps back a level, so the
     * toolbar does not keep the subcategory's title.
     */
    fun goToParentCategory() = run {

        setTitle(null)

        resetToolbarActions()

        categoryAdapter.goToParentCategory()
    }

    override fun onDestroy() {

        super.onDestroy()
        categoryPresenter.onDestroy()
    }

    override fun showInfoMessage(text: CharSequence) {}

    /**
     * Falls back to locally stored categories, then reports the failure; the progress bar is
     * hidden only in onItemsLoaded, not here.
     */
    override fun onError(throwable: Throwable?) {

        categoryPresenter.loadLocalCategories()

        showErrorMessage(throwable)
    }

    override fun onItemsLoaded(categoryItems: List<CategoryItem>, anim: Boolean) {

        categoryAdapter.setDataSource(categoryItems, anim)

        // Same key that CategoryIndexAdapter puts on the intent starting CategoryActivity. A
        // missing activity, intent or extras gives null, and Bundle.getInt returns 0 for an absent
        // key.
        val catId = activity?.intent?.extras?.getInt("EXTRA_CATEGORY_INDEX_ID")

        // Only positive ids trigger the jump, and only after the data source is set. Id 12 opens
        // the subcategories of 12, while 0 or null leaves the top level showing.
        catId?.takeIf { it > 0 }?.let {
            categoryAdapter.viewSubCategories(it)
        }
        hideProgressBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Order matters: the progress bar shows first, injection fills the presenter field, and
        // the presenter gets the API and view before the remote load starts.
        showProgressBar()
        inject()

        categoryPresenter.setApiInterface(productAPI)
        categoryPresenter.onViewCreated(this)
        categoryPresenter.loadRemoteCategories()

        val categoryRecyclerView = view.findViewById<RecyclerView>(R.id.category_recycler_view)

        categoryAdapter.setRecyclerView(categoryRecyclerView)
        categoryAdapter.setNavigationFragment(this)
        categoryRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        categoryRecyclerView.adapter = categoryAdapter
        // The list leaves nested scrolling to its parent instead of handling it itself.
        categoryRecyclerView.isNestedScrollingEnabled = false

        val searchInputFragment = SearchInputFragment()

        // replace, rather than add, keeps one fragment per container when the view is created
        // again.
        childFragmentManager.beginTransaction()
                .replace(R.id.category_search_input, searchInputFragment, "SearchInputFragment")
                .replace(R.id.category_recommended_products, recommendedFragment, "RecommendedFragment")
                .commit()

        CustomLogger.screenAction("Categories screen", "Categories", "View", "Категории", this)
    }

    /**
     * The layout set here must contain the ids looked up in onViewCreated.
     */
    override fun buildNavigation(): NavigationBuilder<*> = AutoLayoutNavigationBuilder.navigation(R.layout.fragment_category)
        .includeToolbar()
        .currentBottomBarItem(NavigationBottomItemType.CATEGORY)
        .includeBottomNavigation()
        .toolbarTitleRes(R.string.nav_item_category)

    /**
     * A null id is passed to reloadRecommended as 0.
     */
    fun setRecommended(id: Int?) {

        recommendedFragment.reloadRecommended(id ?: 0)
    }

    /**
     * A non-null title is shown as-is; null falls back to the default category title resource.
     */
    fun setTitle(title: String?) {

        title?.run {

            setToolbarTitle(this)
        } ?: run {

            setToolbarTitleRes(R.string.nav_item_category)
        }
    }

    /**
     * The handler resets the toolbar, then passes to the host activity's back handling. The cast
     * means a non-Activity context throws ClassCastException.
     */
    fun setVisibleLeftBackBtn() {

        setTopItemClickListener(NavigationTopItemType.LEFT_BACK) {

            resetToolbarActions()

            setToolbarTitleRes(R.string.nav_item_category)

            (context as Activity).onBackPressed()
        }
    }
}
