/*
 * Lets the user search for an order by a chosen criterion and shows the result as a two-column
 * table of dates and statuses. onViewCreated injects dependencies, binds the presenter to this
 * view, and wires the search field, clear button, search-type dialog and find button. The search
 * paths all end in findOrder, which shows the progress bar and asks the presenter. The presenter
 * answers through the OrdersView callbacks: loadOrderStatusesItems rebuilds the table and hides
 * the progress bar, and onError hides it and shows the error. searchTypePosition is the state
 * shared between the dialog and the search.
 */
package com.callenex.bsw.view.personal.find

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.InputType
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.data.model.order.OrderItem
import com.callenex.bsw.data.model.order.OrderStatusesItem
import com.callenex.bsw.network.NetworkAccountApiInterface
import com.callenex.bsw.presenter.account.IAccountPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.view.common.NavigationFragmentWrapper
import com.callenex.bsw.view.constants.NavigationBottomItemType
import com.callenex.bsw.view.constants.NavigationTopItemType
import com.callenex.bsw.view.extensions.hideProgressBar
import com.callenex.bsw.view.extensions.showErrorMessage
import com.callenex.bsw.view.extensions.showProgressBar
import com.callenex.bsw.view.personal.OrdersView
import com.callenex.navigation.AutoLayoutNavigationBuilder
import com.callenex.navigation.NavigationBuilder
import javax.inject.Inject

class FindOrdersFragment : NavigationFragmentWrapper(), OrdersView {

    /**
     * Filled by inject() in onViewCreated and then handed to the presenter; reading it before
     * inject() runs throws, because it is lateinit.
     */
    @Inject
    lateinit var apiInterface: NetworkAccountApiInterface

    @Inject
    lateinit var accountPresenter: IAccountPresenter

    /**
     * Index into R.array.search_order_select, set by the settings dialog and passed to the
     * presenter with every search. 0 is the first entry.
     */
    private var searchTypePosition = 0

    /**
     * Changes the passed view in place and returns that same instance, so the reassignments at the
     * call sites keep the same object. context!! throws if the fragment is not attached.
     */
    private fun createTextView(
            textView: TextView,
            layoutParams: ViewGroup.LayoutParams?,
            text: CharSequence?,
            light: Boolean = false
                               ):TextView {
        textView.layoutParams = layoutParams
        textView.setTextColor(context!!.resources.getColor(R.color.colorMainText))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f)
        textView.text = text
        // setPadding takes pixels, so this 20 px top gap is not scaled by screen density.
        textView.setPadding(0,20,0,0)
        // Value rows pass light = true to get the light sans-serif face. The header passes false
        // and keeps the default face.
        if (light) {
            textView.typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
        }
        return textView
    }

    /**
     * Null or empty text does nothing, so no progress bar is left spinning without a request.
     * Otherwise the progress bar stays up until the presenter calls loadOrderStatusesItems or
     * onError.
     */
    private fun findOrder(searchText: CharSequence?, searchTypePosition: Int) {
        if (searchText != null && searchText.isNotEmpty()) {
            view?.findViewById<TextView>(R.id.search_value)?.text = "Поиск по номеру: $searchText"
            showProgressBar()
            accountPresenter.findOrder(searchText, searchTypePosition)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its work after the fragment itself is torn down.
        accountPresenter.onDestroy()
    }

    override fun onError(throwable: Throwable?) {
        hideProgressBar()
        showErrorMessage(throwable)
    }

    override fun loadOrderStatusesItems(statuses: List<OrderStatusesItem>) {

        view?.findViewById<LinearLayout>(R.id.statuses_layout)?.visibility = View.VISIBLE
        val statusesValuesLayout = view?.findViewById<LinearLayout>(R.id.statuses_values_layout)
        // Clears the rows from any earlier search so that a new result replaces the old table
        // instead of adding to it.
        statusesValuesLayout?.removeAllViews()

        // One set of params is shared by every row, and the date and status params by every cell.
        // The 0.55 and 0.45 weights split each row between the two columns.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val dateLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.55f)
        val statusLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.45f)

        var linearLayout = LinearLayout(view?.context)
        linearLayout.layoutParams = layoutParams
        linearLayout.orientation = LinearLayout.HORIZONTAL


        var dateHeader = TextView(context)
        dateHeader = createTextView(dateHeader, dateLayoutParams, "Дата", false)
        linearLayout.addView(dateHeader)

        var statusHeader = TextView(context)
        statusHeader = createTextView(statusHeader, statusLayoutParams, "Статус", false)
        linearLayout.addView(statusHeader)

        statusesValuesLayout?.addView(linearLayout)

        // i marks the first status row, which gets the main colour. Every later row gets the
        // sub-text colour.
        var i= 0

        // An empty list leaves only the header row; the progress bar is still hidden below.
        for (item in statuses) {

            linearLayout = LinearLayout(view?.context)
            linearLayout.layoutParams = layoutParams
            linearLayout.orientation = LinearLayout.HORIZONTAL

            var dateTextView = TextView(context)
            // A null date or status is shown as an empty cell rather than the text "null".
            dateTextView = createTextView(dateTextView, dateLayoutParams, item.date ?: "", true)
            linearLayout.addView(dateTextView)

            var statusTextView = TextView(context)
            statusTextView = createTextView(statusTextView, statusLayoutParams, item.status ?: "", true)

            // only the latest status is highlighted
            if( i != 0 ) {
                statusTextView.setTextColor(resources.getColor(R.color.colorSubText));
            } else {
                statusTextView.setTextColor(resources.getColor(R.color.colorMainText));
            }

            linearLayout.addView(statusTextView)

            statusesValuesLayout?.addView(linearLayout)

            i++
        }

        hideProgressBar()
    }

    override fun loadLocalOrderItems(orders: List<OrderItem>) {

    }

    override fun loadRemoteOrderItems(orders: List<OrderItem>) {

    }

    override fun canceledOrder(orderId: Int, msg: String) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the next line, since apiInterface is only set by injection.
        inject()
        // The presenter gets its API before this view is registered with it.
        accountPresenter.setApiInterface(apiInterface)
        accountPresenter.onViewOrderCreated(this)

        val searchInput = view.findViewById<EditText>(R.id.search_input)
        val clearSearchInputBtn = view.findViewById<ImageView>(R.id.clear_search_input_btn)
        val searchInputImage = view.findViewById<ImageView>(R.id.search_input_image)

        clearSearchInputBtn?.setOnClickListener {
            // If the field is not being edited (cursor hidden), the search icon comes back and the
            // clear button hides. While the cursor shows, the clear button stays visible.
            searchInput?.setText("")
            if (searchInput == null || !searchInput.isCursorVisible) {
                searchInputImage?.visibility = View.VISIBLE
                clearSearchInputBtn.visibility = View.GONE
            }
        }

        // Fires on a hardware Enter key or the IME Done action. Empty text just restores the idle
        // icons, and any other text starts a search. Either way the cursor is hidden to end the
        // editing state.
        searchInput?.setOnEditorActionListener { textView, actionId, event ->
            if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                if (textView.text.isEmpty()) {
                    searchInputImage?.visibility = View.VISIBLE
                    clearSearchInputBtn?.visibility = View.GONE
                } else {
                    findOrder(searchInput.text, searchTypePosition)
                }

                searchInput.isCursorVisible = false
            }

            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            false
        }

        searchInput?.setOnTouchListener { v, event ->
            searchInputImage?.visibility = View.GONE
            clearSearchInputBtn?.visibility = View.VISIBLE

            // Returning false lets the touch reach the EditText, so it still takes focus and its
            // click listener runs.
            false
        }

        searchInput?.setOnClickListener(View.OnClickListener {
            searchInput.isCursorVisible = true
            searchInputImage?.visibility = View.GONE
            clearSearchInputBtn?.visibility = View.VISIBLE
        })

        view.findViewById<Button>(R.id.settings_input_btn)?.setOnClickListener {
            val builder = AlertDialog.Builder(activity!!)
            builder.setTitle("Варианты поиска")
            // The list opens with the current choice checked. Picking an entry stores it, sets the
            // hint from that entry in upper case, and changes the keyboard type: 0 and 1 get a
            // phone keypad, 2 plain text, and any other index keeps the current type. The dialog
            // then closes.
            builder.setSingleChoiceItems(R.array.search_order_select, searchTypePosition) { di, i ->
                searchTypePosition = i
                if (searchInput != null) {
                    val typeString = resources.getStringArray(R.array.search_order_select)[i]
                    searchInput.hint = "ПОИСК " + typeString.toUpperCase()
                }
                when (i) {
                    0, 1 -> searchInput?.inputType = InputType.TYPE_CLASS_PHONE
                    2 -> searchInput?.inputType = InputType.TYPE_CLASS_TEXT
                    else -> {
                    }
                }
                di.cancel()
            }
            builder.create()
            builder.show()
        }

        view.findViewById<Button>(R.id.find_order_button)?.setOnClickListener {
            val inputManager = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the soft keyboard using this view's window token before the search starts.
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)

            findOrder(searchInput?.text, searchTypePosition)
        }
    }

    override fun buildNavigation(): NavigationBuilder<*> {
        // Builds this screen from fragment_find_order with a toolbar and the bottom bar, marking
        // the account item as current. The back action casts context to Activity and calls its
        // onBackPressed.
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_find_order)
                .includeToolbar()
                .currentBottomBarItem(NavigationBottomItemType.ACCOUNT)
                .includeBottomNavigation()
                .toolbarTitleRes(R.string.nav_item_account_findOrder)
                .toolbarLeftAction(NavigationTopItemType.LEFT_BACK, View.OnClickListener { (context as Activity).onBackPressed() })
    }

    private fun inject() {
        AppDelegate.component.inject(this);
    }
}
