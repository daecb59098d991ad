/*
 * Shows a product's reviews and a form for posting a new review with a name, a text and a
 * one-to-five star rating. onViewCreated reads the product and color ids from the host activity's
 * intent, injects dependencies, hands the presenter this view and the API, requests reviews and
 * wires the list and the send button. The presenter answers through onItemLoaded, onReviewSent and
 * onError. currentRating is the state shared between the star click listeners, which set it, and
 * the send button, which reads it.
 */
package com.callenex.bsw.view.product.review

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.data.model.product.ProductReview
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.presenter.product.IReviewPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.utils.TextValidator
import com.callenex.bsw.utils.ViewUtils
import com.callenex.bsw.view.constants.NavigationTopItemType
import com.callenex.bsw.view.extensions.hideProgressBar
import com.callenex.bsw.view.extensions.showErrorMessage
import com.callenex.bsw.view.extensions.showProgressBar
import com.callenex.navigation.AutoLayoutNavigationBuilder
import com.callenex.navigation.NavigationBuilder
import com.callenex.navigation.NavigationFragment
import javax.inject.Inject

class ReviewsFragment : NavigationFragment(), ReviewView {

    /**
     * The order must match the stars in the layout, because a star's index plus one becomes the
     * rating it sets.
     */
    private val ids: Array<Int> = arrayOf(
        R.id.review_star_1,
        R.id.review_star_2,
        R.id.review_star_3,
        R.id.review_star_4,
        R.id.review_star_5
    )

    @Inject
    lateinit var reviewPresenter: IReviewPresenter

    @Inject
    lateinit var api: NetworkApiInterface

    /**
     * Zero means no star has been tapped yet, and the send button will not submit while it stays
     * zero. Star taps only ever set it to a value from 1 to 5.
     */
    private var currentRating: Int = 0

    /**
     * A single adapter instance is attached to the list in onViewCreated and gets each loaded list
     * in onItemLoaded.
     */
    private val adapter = ReviewAdapter()

    /**
     * This must run before the presenter or the API field is touched, because both are lateinit
     * and set only here.
     */
    private fun inject() {
        AppDelegate.component.inject(this)
    }

    // Hides the hint while focused; restores it centered when focus leaves an empty field.
    private fun setupChangeListener(editText: EditText?, hintRes: Int, gravity: Int) {
        editText?.setOnFocusChangeListener { view, hasFocus ->
            val editTextView = view as? EditText ?: return@setOnFocusChangeListener
            editTextView.hint = if (hasFocus) {
                // The caller's gravity applies only while the field has focus, so typed text
                // aligns that way.
                editTextView.gravity = gravity
                ""
            } else if (editTextView.text.trim().isEmpty()) {
                editTextView.gravity = Gravity.CENTER
                resources.getString(hintRes)
            } else {
                // When focus leaves a field that has text, the early return leaves both hint and
                // gravity as they were while focused.
                return@setOnFocusChangeListener
            }
        }
    }

    private fun setupReviewView(nameView: EditText?, reviewView: EditText?) {
        setupChangeListener(nameView, R.string.common_text_name, Gravity.LEFT)

        // setRawInputType replaces only the content type and leaves the view's other input
        // settings as they are.
        reviewView?.setRawInputType(InputType.TYPE_CLASS_TEXT)
        setupChangeListener(reviewView, R.string.common_text_reviews, Gravity.NO_GRAVITY)
    }

    private fun setupStarsView() {
        val textView = view?.findViewById<TextView>(R.id.review_rating_wrong)
        ids.forEachIndexed { starIndex, id ->
            val imageView = view?.findViewById<ImageView>(id)
            imageView?.setOnClickListener {
                // The missing-rating error is hidden as soon as any star is picked.
                textView?.visibility = View.GONE
                // For example, tapping the third star (index 2) sets the rating to 3. The loop
                // below then colors indices 0, 1 and 2 as rated and indices 3 and 4 as default.
                currentRating = starIndex + 1

                ids.forEachIndexed { index, internalId ->
                    val internalImageView = view?.findViewById<ImageView>(internalId)
                    if (index < currentRating) {
                        internalImageView?.setColorFilter(resources.getColor(R.color.colorStarRating))
                    } else {
                        internalImageView?.setColorFilter(resources.getColor(R.color.colorStarDefault))
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released here because onViewCreated is where it was given this view.
        reviewPresenter.onDestroy()
    }

    override fun onError(throwable: Throwable?) {
        // This hides the progress bar shown before sending, so a failed request does not leave it
        // running.
        hideProgressBar()
        showErrorMessage(throwable)
    }

    override fun onItemLoaded(items: List<ProductReview>) {
        val emptyView = view?.findViewById<View>(R.id.empty_reviews_view)
        // The empty placeholder shows only for an empty list. The adapter still receives every
        // list, empty ones included.
        if (items.count() > 0) {
            emptyView?.visibility = View.GONE
        } else {
            emptyView?.visibility = View.VISIBLE
        }
        adapter.setDataSource(items)
    }

    override fun onReviewSent() {
        // On success, the form is swapped for the confirmation panel.
        val sendView = view?.findViewById<View>(R.id.send_review_form)
        sendView?.visibility = View.GONE
        val sentView = view?.findViewById<View>(R.id.sent_review_success_form)
        sentView?.visibility = View.VISIBLE
        hideProgressBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getInt returns 0 for an extra that is absent.
        val itemId = activity!!.intent.extras.getInt("EXTRA_PRODUCT_ITEM_ID")
        val itemColorId = activity!!.intent.extras.getInt("EXTRA_PRODUCT_ITEM_COLOR_ID")

        inject()

        val nameView = view.findViewById<EditText>(R.id.review_input_name)
        val reviewView = view.findViewById<EditText>(R.id.review_input_text)

        setupReviewView(nameView, reviewView)
        setupStarsView()

        // The presenter gets this view and the API before loadReviews, because the request needs
        // the API and its results come back through this view.
        reviewPresenter.onViewCreated(this)
        reviewPresenter.setApiInterface(api)

        reviewPresenter.loadReviews(itemId, itemColorId, 0, 10)

        val recyclerView: RecyclerView? = view.findViewById(R.id.news_recycler_view)
        adapter.recyclerView = recyclerView
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Nested scrolling is turned off so the list does not run its own nested scroll with a
        // scrolling parent.
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.adapter = adapter

        val button = view.findViewById<Button>(R.id.send_review_button)

        button?.setOnClickListener {
            val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)

            // Checks are nested in order: name, then review text, then rating. Each success
            // callback passes on the validated value. Only when all three pass is the progress bar
            // shown and the review sent. For example, a valid name and text with a rating of 0
            // show just the rating error.
            TextValidator.nameValidate(nameView?.text, { nameValue ->
                TextValidator.descriptionValidate(reviewView?.text, { reviewValue ->
                    if (currentRating > 0) {
                        showProgressBar()
                        reviewPresenter.sendReview(
                            itemId,
                            itemColorId,
                            nameValue,
                            reviewValue,
                            currentRating)
                    } else {
                        val reviewRatingWrong = view.findViewById<TextView>(R.id.review_rating_wrong)
                        // The first argument is null because the rating has no input field to
                        // mark.
                        ViewUtils.setWrongText(null, reviewRatingWrong, resources.getString(R.string.common_text_error_wrongRating))
                    }
                }, {
                    val reviewWrong = view.findViewById<TextView>(R.id.review_input_text_wrong)
                    ViewUtils.setWrongText(reviewView, reviewWrong, resources.getString(R.string.common_text_error_wrongDescription))
                    // The listener is attached after the error is shown, so it can react to later
                    // edits of the field.
                    ViewUtils.setTextChangedListener(reviewView, reviewWrong)
                })
            } , {
                val nameWrong = view.findViewById<TextView>(R.id.review_input_name_wrong)
                ViewUtils.setWrongText(nameView, nameWrong, resources.getString(R.string.common_text_error_wrongFirstName))
                ViewUtils.setTextChangedListener(nameView, nameWrong)
            })
        }
    }

    /**
     * The layout uses the toolbar with a back action and no bottom navigation. The back action
     * calls onBackPressed on the hosting activity.
     */
    override fun buildNavigation(): NavigationBuilder<*> =
        AutoLayoutNavigationBuilder.navigation(R.layout.fragment_reviews)
            .includeToolbar()
            .excludeBottomNavigation()
            .toolbarTitleRes(R.string.nav_item_reviews)
            .toolbarLeftAction(NavigationTopItemType.LEFT_BACK,
                View.OnClickListener { (context as Activity).onBackPressed() })
}
