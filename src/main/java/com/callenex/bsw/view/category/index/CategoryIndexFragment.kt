/*
 * Hosts the category index list. On view creation it injects dependencies, registers with the
 * presenter, requests remote index categories, then measures the display and hooks the adapter to
 * the RecyclerView. Loaded items replace the adapter's list. Errors and info messages are ignored,
 * so a failed first load leaves the list empty. The presenter is told on onDestroy.
 */
package com.callenex.bsw.view.category.index

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.callenex.bsw.R
import com.callenex.bsw.data.model.category.CategoryItem
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.presenter.category.ICategoryPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.view.category.CategoryView
import javax.inject.Inject

class CategoryIndexFragment : Fragment(), CategoryView {

    @Inject
    lateinit var categoriesPresenter: ICategoryPresenter

    @Inject
    lateinit var networkApiInterface: NetworkApiInterface

    override fun showInfoMessage(text: CharSequence) {}

    private val categoriesAdapter = CategoryIndexAdapter()

    private fun inject() {

        AppDelegate.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?) =

            inflater.inflate(R.layout.fragment_categories_index, container, false)

    override fun onDestroy() {

        super.onDestroy()
        categoriesPresenter.onDestroy()
    }

    /**
     * Failures change nothing on screen; the list keeps its previous contents.
     */
    override fun onError(throwable: Throwable?) {}

    override fun onItemsLoaded(categoryItems: List<CategoryItem>, anim: Boolean) {

        categoriesAdapter.setDataSource(categoryItems)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Injection must precede the presenter calls below, which read the lateinit fields.
        inject()
        categoriesPresenter.setApiInterface(networkApiInterface)
        categoriesPresenter.onViewCreated(this)
        // The load starts before the adapter is attached. setDataSource only stores the list, so
        // items delivered early still appear once the RecyclerView takes the adapter.
        categoriesPresenter.loadRemoteIndexCategories()

        // Full display metrics feed the view holder's height calculation. The cast requires an
        // Activity context.
        val displayMetrics = DisplayMetrics()
        val wm = (context as Activity).windowManager

        wm.defaultDisplay.getMetrics(displayMetrics)

        categoriesAdapter.setMetrics(displayMetrics)

        // Nullable: if the layout lacks this id, the adapter gets null, so rows show but taps do
        // nothing.
        val listCategoriesRV: RecyclerView? = view.findViewById<RecyclerView>(R.id.list_categories_index)

        categoriesAdapter.setRecyclerView(listCategoriesRV)

        listCategoriesRV?.adapter = categoriesAdapter
        listCategoriesRV?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        listCategoriesRV?.isNestedScrollingEnabled = false
    }
}
