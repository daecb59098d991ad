/*
 * Shows one news item that it reads from the hosting activity's intent. The image height uses the
 * same width-based formula as the list rows. Title and description are filled in, and the go
 * button opens a category's products, a product, or CategoryActivity, or just closes the screen.
 * After starting another screen it finishes its activity. Each creation and each button tap is
 * logged.
 */
package com.callenex.bsw.view.news

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.callenex.bsw.R
import com.callenex.bsw.data.model.NewsItem
import com.callenex.bsw.shared.GlideApp
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.category.CategoryActivity
import com.callenex.bsw.view.constants.Constants
import com.callenex.bsw.view.constants.NavigationTopItemType
import com.callenex.bsw.view.product.ProductActivity
import com.callenex.bsw.view.product.ProductsActivity
import com.callenex.navigation.AutoLayoutNavigationBuilder
import com.callenex.navigation.NavigationBuilder
import com.callenex.navigation.NavigationFragment

/**
 * Expects the news item in the activity's intent extras
 */
class NewsDetailsFragment : NavigationFragment() {
    /**
     * The toolbar's back arrow calls onBackPressed on the hosting activity, so it behaves like the
     * system back key.
     */
    override fun buildNavigation(): NavigationBuilder<*> =
            AutoLayoutNavigationBuilder.navigation(R.layout.fragment_news_details)
                    .includeToolbar()
                    .emptyToolbar()
                    .excludeBottomNavigation()
                    .toolbarLeftAction(NavigationTopItemType.LEFT_BACK, View.OnClickListener {
                        (context as Activity).onBackPressed()
                    })

    /**
     * Any Throwable from finishing is reported instead of being thrown out of the button's click
     * handler.
     */
    private fun finish() {
        try {
            activity?.finish()
        } catch (e: Throwable) {
            CustomLogger.reportError("NewsDetailsFragment.finish", e)
        }
    }

    /**
     * Used only when the item has no category or product id and EXTRA_TOP_ACTIONS is absent or
     * false.
     */
    private fun goToCategoryActivity() {
        val intent = Intent(context, CategoryActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // NewsAdapter puts the item under EXTRA_NEWS_ITEM as a Serializable. EXTRA_TOP_ACTIONS
        // defaults to false when it is missing.
        val newsItem = activity?.intent?.extras?.getSerializable("EXTRA_NEWS_ITEM") as NewsItem
        val topActions: Boolean = activity?.intent?.extras?.getSerializable("EXTRA_TOP_ACTIONS") as Boolean?
                ?: false

        // Metrics are read from the display here, not passed in the way the adapter receives them.
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)

        val newsImageView = view.findViewById<ImageView>(R.id.news_details_image)

        // Same formula as NewsViewHolder.bind, so the detail image keeps the proportions of its
        // list row.
        val screenWidth = displayMetrics.widthPixels - displayMetrics.density * 40
        newsImageView?.layoutParams?.height = (screenWidth / Constants.NEWS_IMAGE_RATIO).toInt()

        newsImageView?.context?.let {
            GlideApp.with(it)
                    .load(newsItem.imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.colorBottomBarBackground)
                    .into(newsImageView)
        }

        view.findViewById<TextView>(R.id.news_details_title)?.let {
            it.text = newsItem.title
        }

        view.findViewById<TextView>(R.id.news_details_description)?.let {
            it.text = newsItem.description
        }

        val goButton = view.findViewById<Button>(R.id.news_details_go)
        // A null or empty buttonText leaves the button with its text from the layout.
        if (newsItem.buttonText != null && newsItem.buttonText?.isNotEmpty() == true) {
            goButton?.text = newsItem.buttonText
        }

        goButton?.setOnClickListener {

            // Checked in order: category, product, topActions, fallback. With topActions true and
            // no ids, the button only closes this screen.
            when {
                newsItem.categoryId != null -> {

                    val intent = Intent(context, ProductsActivity::class.java)
                            .apply {
                                putExtra("EXTRA_CATEGORY_ITEM_ID", newsItem.categoryId ?: 0)
                                putExtra("EXTRA_CATEGORY_NAME", newsItem.categoryName ?: "")
                            }

                    context!!.startActivity(intent)
                    // Finishing after the start takes the detail screen off the back stack, so
                    // back from the new screen skips it.
                    finish()
                }
                newsItem.productId != null -> {

                    val intent = Intent(view.context, ProductActivity::class.java)
                            .apply {
                                putExtra("EXTRA_PRODUCT_ITEM_ID", newsItem.productId ?: 0)
                                putExtra("EXTRA_PRODUCT_ITEM_COLOR_ID", newsItem.colorId ?: 0)
                                putExtra("EXTRA_PRODUCT_ITEM_NAME", newsItem.productName ?: "")
                                putExtra("EXTRA_PRODUCT_ITEM_REMOTE_REQUEST", true)
                            }

                    view.context.startActivity(intent)
                    finish()
                }
                topActions -> {
                    finish()
                }
                else -> {
                    goToCategoryActivity()
                }
            }

            // Logged after whichever branch ran.
            CustomLogger.screenAction("News screen", "News", "Click", newsItem.title
                    ?: "Empty title", this)
        }

        // Logged on every onViewCreated, so again whenever the view is recreated.
        CustomLogger.screenAction("News screen", "News", "View", newsItem.title
                ?: "Empty title", this)
    }
}
