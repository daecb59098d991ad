/*
 * Global search screen: each keystroke restarts an 800 ms timer, and only when typing pauses is
 * the query sent to the injected search presenter, which reports back through the SearchView
 * callbacks. The presenter must be injected, given the API and bound to this view in onViewCreated
 * before any search can run. Results go to a shared SearchAdapter together with the query text,
 * and an empty-results label is toggled from the result size. The timer is the only state shared
 * between input handling and teardown, so onDestroy cancels it before releasing the presenter.
 */
package com.callenex.bsw.view.search

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import com.callenex.bsw.R
import com.callenex.bsw.data.model.SearchItem
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.presenter.search.ISearchPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.constants.NavigationTopItemType
import com.callenex.bsw.view.extensions.hideProgressBar
import com.callenex.bsw.view.extensions.notifyErrorMessage
import com.callenex.bsw.view.extensions.showFrameError
import com.callenex.bsw.view.extensions.showProgressBar
import com.callenex.navigation.AutoLayoutNavigationBuilder
import com.callenex.navigation.NavigationBuilder
import com.callenex.navigation.NavigationFragment
import java.io.IOException
import javax.inject.Inject

class SearchFragment : NavigationFragment(), SearchView {

    /**
     * Created with the fragment, so it exists before any view callback delivers results.
     */
    private val searchAdapter = SearchAdapter()

    private var emptySearchView: View? = null

    @Inject
    lateinit var api: NetworkApiInterface

    @Inject
    lateinit var searchPresenter: ISearchPresenter

    /**
     * Holds the one pending debounced search; replaced on every text change and cancelled on
     * destroy.
     */
    private var timer: CountDownTimer? = null

    private fun inject() {
        AppDelegate.component.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling first stops a pending search from reaching the presenter after it has been
        // torn down.
        timer?.cancel()
        searchPresenter.onDestroy()
    }

    override fun showLoading() {
        showProgressBar()
    }

    override fun hideLoading() {
        hideProgressBar()
    }

    override fun onError(throwable: Throwable?) {
        hideProgressBar()
        // IOException is treated as a connectivity failure and gets the full-frame error view; any
        // other failure, including null, only shows the generic error message.
        if (throwable is IOException) {
            showFrameError()
        } else {
            val errorText = resources.getString(R.string.common_text_error_main)
            notifyErrorMessage(errorText)
        }
    }

    override fun onItemsLoaded(searchItems: List<SearchItem>, text: CharSequence) {
        searchAdapter.setDataSource(searchItems, text)
        // The empty label appears only when a search returned no items, so clearing the input and
        // getting results hides it again.
        emptySearchView?.visibility = if (searchItems.isNotEmpty()) View.GONE else View.VISIBLE
        hideProgressBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the next lines, since api and searchPresenter are lateinit and reading
        // them uninjected throws.
        inject()
        searchPresenter.setApiInterface(api)
        searchPresenter.onViewCreated(this)

        val cancelButton = view.findViewById<Button>(R.id.clear_search_input_btn)
        val inputText = view.findViewById<EditText>(R.id.search_input)
        emptySearchView = view.findViewById<View>(R.id.empty_search_text)

        cancelButton?.setOnClickListener {
            inputText?.setText("")
            // setText("") already triggers onTextChanged; this second call just restarts the same
            // timer, so only one empty query is sent.
            searchProducts("")
            emptySearchView?.visibility = View.GONE
        }

        inputText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null sequence is treated as an empty query.
                searchProducts(s ?: "")
            }
        })
        inputText?.setOnEditorActionListener { v, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                v.isCursorVisible = false
            }
            false
        }
        inputText?.setOnClickListener {
            inputText.isCursorVisible = true
        }

        // Setup recyclerview
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val searchRecyclerView = view.findViewById<RecyclerView>(R.id.search_results_view)

        // The adapter gets the RecyclerView before being attached to it.
        searchAdapter.setRecyclerView(searchRecyclerView)
        searchRecyclerView?.layoutManager = layoutManager
        searchRecyclerView?.adapter = searchAdapter

        inputText?.requestFocus()
        // Focuses the input and asks for the soft keyboard so typing can start at once; without a
        // context this throws NullPointerException.
        context?.apply {
            val inputMethod = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethod.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT)
        } ?: run {
            throw NullPointerException()
        }

        CustomLogger.screenAction("Search screen", "Search", "View", "Global search", this)
    }

    // Debounces the search so the presenter is queried only after typing pauses
    private fun searchProducts(searchText: CharSequence) {
        timer?.cancel()
        // Interval equals duration, so onTick does no work and onFinish fires once after 800 ms;
        // typing "a" then "ab" within that time cancels the first timer and only "ab" is searched.
        timer = object: CountDownTimer(800, 800) {
            override fun onFinish() {
                try {
                    searchPresenter.searchProducts(searchText)
                } catch (e: Throwable) {
                }
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }.start()
    }

    override fun buildNavigation(): NavigationBuilder<*> {
        // Full-screen layout with a toolbar and back action but no bottom bar.
        return AutoLayoutNavigationBuilder
                .navigation(R.layout.fragment_search)
                .includeToolbar()
                .excludeBottomNavigation()
                .toolbarTitleRes(R.string.nav_item_search)
                .toolbarLeftAction(NavigationTopItemType.LEFT_BACK, View.OnClickListener {
                    (context as Activity).onBackPressed()
                })
    }
}
