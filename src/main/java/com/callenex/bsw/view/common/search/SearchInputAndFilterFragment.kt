/*
 * A fragment with a search field and a filter button that narrows the products of one category.
 * Each text change builds a ProductFilter from the whole current text and asks the injected
 * presenter to reload local products for the stored category id. Empty text first clears the
 * presenter's current filter. The filter button opens FilterActivity with the same id, and
 * onResume tints that button red when the presenter reports a current sort and gray otherwise. The
 * touch, click, clear and Enter/Done handlers switch between the search icon and the clear button,
 * and show or hide the cursor.
 */
package com.callenex.bsw.view.common.search

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.callenex.bsw.R
import com.callenex.bsw.data.model.filter.ProductFilter
import com.callenex.bsw.presenter.product.IProductsPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.view.common.filter.FilterActivity
import com.callenex.bsw.view.constants.Constants.EXTRA_CATEGORY_ITEM_ID

import javax.inject.Inject

class SearchInputAndFilterFragment : Fragment() {
    /**
     * Stays -1 until setCategoryId is called, and is passed unchanged both to the presenter and to
     * FilterActivity.
     */
    private var categoryOfProductsId = -1
    /**
     * Assigned by inject() in onViewCreated, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var productsPresenter: IProductsPresenter

    private fun inject() {
        AppDelegate.component.inject(this)
    }

    /**
     * Each call creates a new ProductFilter with only its text set and reloads the stored category
     * with it.
     */
    private fun sortProducts(text: CharSequence) {
        val filter = ProductFilter()
        filter.text = text
        productsPresenter.loadLocalProducts(categoryOfProductsId, filter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_input_search_and_filter, container, false)
    }


    /**
     * Runs on every resume, so the tint also reflects a sort chosen in FilterActivity once the
     * user returns here.
     */
    override fun onResume() {
        super.onResume()
        val filterInputBtn = view?.findViewById<Button>(R.id.filter_input_btn)

        if (productsPresenter.getCurrentSort() != null) {
            filterInputBtn?.background?.setColorFilter(
                resources.getColor(R.color.colorMainRedText),
                PorterDuff.Mode.SRC_ATOP
            )
        } else {
            filterInputBtn?.background?.setColorFilter(
                resources.getColor(R.color.colorGrayLine),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before onResume, which reads productsPresenter right after the view is created.
        inject()

        view.findViewById<Button>(R.id.filter_input_btn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var intent = Intent(context, FilterActivity::class.java)
                    .apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // FilterActivity receives -1 here if setCategoryId was never called.
                        putExtra(EXTRA_CATEGORY_ITEM_ID, categoryOfProductsId)
                    }
                startActivity(intent)
            }
        })

        val searchInput = view.findViewById<EditText>(R.id.search_input)
        val clearSearchInputBtn = view.findViewById<ImageView>(R.id.clear_search_input_btn)
        val searchInputImage = view.findViewById<ImageView>(R.id.search_input_image)

        clearSearchInputBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Emptying the text clears the filter and reloads the category in onTextChanged.
                searchInput?.setText("")
                // A hidden cursor means editing has ended, so the search icon comes back. While
                // the user is still editing, the clear button stays shown.
                if (searchInput?.isCursorVisible != true) {
                    searchInputImage?.visibility = View.VISIBLE
                    clearSearchInputBtn.visibility = View.GONE
                }
            }
        })


        searchInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Empty text clears the filter and reloads the unfiltered category. Each non-empty
                // change reloads with the full current text.
                if (text == null || text.isEmpty()) {
                    productsPresenter.clearCurrentFilter()
                    sortProducts("")
                } else {
                    sortProducts(text)
                }
            }
        })

        searchInput?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Reacts either to a hardware Enter key event or to the IME Done action. The event
                // is null for plain soft-keyboard actions, hence the null check.
                if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                    val text = textView.text
                    // Only empty text brings the search icon back, so a non-empty query keeps its
                    // clear button.
                    if (text.isEmpty()) {
                        searchInputImage?.visibility = View.VISIBLE
                        clearSearchInputBtn?.visibility = View.GONE
                    }

                    // A hidden cursor marks the end of editing, and the clear button's handler
                    // checks for it.
                    searchInput.isCursorVisible = false
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                return false
            }
        })

        searchInput?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                searchInputImage?.visibility = View.GONE
                clearSearchInputBtn?.visibility = View.VISIBLE
                // Returning false lets the EditText still handle the touch itself, for example
                // focus, cursor placement and click.
                return false
            }
        })


        // Makes the cursor visible again after the editor action hid it.
        searchInput?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                searchInput.isCursorVisible = true
                searchInputImage?.visibility = View.GONE
                clearSearchInputBtn?.visibility = View.VISIBLE
            }
        })

    }


    /**
     * Only stores the id and triggers no reload. The new id takes effect on the next text change
     * or filter tap.
     */
    fun setCategoryId(id: Int) {
        categoryOfProductsId = id
    }
}
