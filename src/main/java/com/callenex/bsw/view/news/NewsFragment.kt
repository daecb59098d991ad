/*
 * Runs the home screen: it splits news into top and bottom lists by each item's bottom flag,
 * places several child fragments, and prompts for an update when a newer version exists. On view
 * creation the fragment injects its fields and hands the network interface and itself to the
 * presenter. It then asks for remote news and the app version, and the presenter replies through
 * the NewsView callbacks. The progress bar shown at start is hidden by either the news callback or
 * the error callback.
 */
package com.callenex.bsw.view.news

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.View
import com.callenex.bsw.R
import com.callenex.bsw.data.model.NewsItem
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.presenter.news.INewsPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.view.category.index.CategoryIndexFragment
import com.callenex.bsw.view.common.CallUsFragment
import com.callenex.bsw.view.common.NavigationFragmentWrapper
import com.callenex.bsw.view.common.SocFragment
import com.callenex.bsw.view.common.search.SearchInputFragment
import com.callenex.bsw.view.constants.NavigationBottomItemType
import com.callenex.bsw.view.extensions.hideProgressBar
import com.callenex.bsw.view.extensions.showProgressBar
import com.callenex.bsw.view.product.recommended.RecommendedFragment
import com.callenex.navigation.AutoLayoutNavigationBuilder
import com.callenex.navigation.NavigationBuilder
import javax.inject.Inject

class NewsFragment : NavigationFragmentWrapper(), NewsView {

    @Inject
    lateinit var newsPresenter: INewsPresenter

    @Inject
    lateinit var networkApiInterface: NetworkApiInterface

    /**
     * Each list has its own adapter, and both adapters are created before any view exists.
     */
    private val topNewsAdapter = NewsAdapter()
    private val bottomNewsAdapter = NewsAdapter()

    /**
     * These views are kept as fields so onNewsItemLoaded can hide them. They stay null until
     * onViewCreated finds them.
     */
    private var newsBottomLine: View? = null
    private var newsBottomRecyclerView: RecyclerView? = null

    private fun inject() {
        AppDelegate.component.inject(this)
    }

    override fun buildNavigation(): NavigationBuilder<*> {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_news).includeToolbar()
            .currentBottomBarItem(NavigationBottomItemType.HOME).includeBottomNavigation()
            .toolbarTitleRes(R.string.nav_item_home).toolbarLogoRes(R.drawable.logo)
    }

    override fun onDestroy() {
        super.onDestroy()
        newsPresenter.onDestroy()
    }

    /**
     * Shows an offline notice, then falls back to locally stored news. The dialog's button only
     * dismisses it.
     */
    override fun onError(throwable: Throwable?) {
        activity?.let {
            AlertDialog.Builder(it).setTitle("Нет подключения к интернету!")
                .setMessage("Вы сможете просматривать информацию сохраненную ранее. Ассортимент и наличие может не совпадать с реальным.")
                .setPositiveButton("Продолжить") { _, _ ->
                }.create().show()
        }
        newsPresenter.loadLocalNews()
        hideProgressBar()
    }

    /**
     * Each item goes to exactly one list. Flags of false, true, false give the top list two items
     * and the bottom list one.
     */
    override fun onNewsItemLoaded(newsItems: List<NewsItem>) {

        val topNewsItems = newsItems.filter {
            !it.bottom
        }

        topNewsAdapter.setDataSource(topNewsItems)

        val bottomNewsItems = newsItems.filter {
            it.bottom
        }

        // With no bottom items, the bottom adapter is left as it was, and its list and separator
        // line are hidden instead.
        if (bottomNewsItems.isNotEmpty()) {
            bottomNewsAdapter.setDataSource(bottomNewsItems)
        } else {
            newsBottomRecyclerView?.visibility = View.GONE
            newsBottomLine?.visibility = View.GONE
        }

        hideProgressBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bar is shown first so it covers the whole load. It is hidden in onNewsItemLoaded or
        // onError.
        showProgressBar()

        inject()

        // The presenter gets its API interface and this view before any load call, because the
        // loads report back through this fragment.
        newsPresenter.setApiInterface(networkApiInterface)

        newsPresenter.onViewCreated(this)

        newsPresenter.loadRemoteNews()
        newsPresenter.getAppVersion()

        // Both adapters get the hosting activity's display metrics before they are attached. The
        // cast assumes the context is an Activity.
        val metrics = DisplayMetrics()
        val windowManager = (context as Activity).windowManager
        windowManager.defaultDisplay.getMetrics(metrics)

        topNewsAdapter.setMetrics(metrics)
        bottomNewsAdapter.setMetrics(metrics)

        val topRecyclerView = view.findViewById<RecyclerView>(R.id.news_recycler_view)
        topNewsAdapter.setRecyclerView(topRecyclerView)
        topRecyclerView?.adapter = topNewsAdapter
        topRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        topRecyclerView?.isNestedScrollingEnabled = false

        newsBottomRecyclerView = view.findViewById(R.id.news_bottom_recycler_view)
        newsBottomLine = view.findViewById(R.id.news_bottom_gray_line)
        bottomNewsAdapter.setRecyclerView(newsBottomRecyclerView)
        newsBottomRecyclerView?.adapter = bottomNewsAdapter
        newsBottomRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        newsBottomRecyclerView?.isNestedScrollingEnabled = false

        val socFragment = SocFragment()
        val callUsFragment = CallUsFragment()
        val searchInputFragment = SearchInputFragment()
        val categoryIndexFragment = CategoryIndexFragment()
        val recommendedFragment = RecommendedFragment(false, 0, 0, 0)

        // One transaction places all five child fragments. Replace swaps out whatever a container
        // holds, and the tags let each fragment be found later.
        childFragmentManager.beginTransaction()
            .replace(R.id.recommended_fragment_id, recommendedFragment, "RecommendedFragment")
            .replace(R.id.call_us_fragment_id, callUsFragment, "CallUsFragment")
            .replace(R.id.news_search_input, searchInputFragment, "SearchInputFragment")
            .replace(R.id.categories_fragment_id, categoryIndexFragment, "CategoryIndexFragment")
            .replace(R.id.soc_fragment_id, socFragment, "SocFragment").commit()

    }

    override fun setAppVersion(version: String) {
        // For example, 1.2.3 against 1.3.0 or 1.9 against 1.10 shows the dialog. An empty
        // version, or any parse or lookup failure, shows nothing.
        try {
            // versions are compared part by part as integers, a missing part counting as 0
            val installed = activity!!.packageManager.getPackageInfo(activity!!.packageName, 0).versionName.split(".").map { it.toInt() }
            val remote = version.split(".").map { it.toInt() }
            // Installed 2.0 against remote 1.9.9 gives differences 1, -9, -9, and the first
            // nonzero value is 1, so no dialog appears. Versions 1.2 and 1.2.0 give only zeros,
            // fall back to 0, and show nothing.
            if (version.isNotEmpty() && ((0 until maxOf(installed.size, remote.size))
                    .map { installed.getOrElse(it) { 0 } - remote.getOrElse(it) { 0 } }.firstOrNull { it != 0 } ?: 0) < 0
            ) {
                AlertDialog.Builder(activity!!).setTitle("Мы дождались!")
                    .setMessage("Новая версия уже доступна в Google Play").setNegativeButton("Пфф, неа") { _, _ ->
                        //NOOP
                    }.setPositiveButton("Обновить") { _, _ ->
                        try {
                            // Opens the store page for this package. A failure to start the
                            // activity is swallowed.
                            startActivity(Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + activity!!.packageName)
                            ))
                        } catch (ex: Exception) {

                        }
                    }.create().show()
            }
        } catch (ex: Exception) {
            //NOOP
        }
    }
}
