/*
 * Shows news items as a vertical list of images and routes each tap to the right screen. The
 * caller supplies the list with setDataSource, the screen size with setMetrics and the hosting
 * list with setRecyclerView; binding and click handling read these fields later, not when they are
 * set. Each row's image height is worked out from the screen width when the row is bound. A tap
 * looks up the item by position and opens the news detail screen, a category's product list or a
 * single product. Every handled tap is then logged.
 */
package com.callenex.bsw.view.news

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.callenex.bsw.R
import com.callenex.bsw.data.model.NewsItem
import com.callenex.bsw.data.model.NewsType
import com.callenex.bsw.shared.GlideApp
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.constants.Constants
import com.callenex.bsw.view.product.ProductActivity
import com.callenex.bsw.view.product.ProductsActivity

class NewsAdapter : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>() {
    /**
     * Taps do nothing until this is set, because the click listener needs it to turn the tapped
     * view into a position.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Null until setMetrics is called, and read only when a row is bound. Rows bound before then
     * keep the image height from the layout.
     */
    private var displayMetrics: DisplayMetrics? = null

    class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up lazily once per holder, so recycled holders skip findViewById on later binds.
         */
        private val newsImageView: ImageView? by lazy {
            itemView.findViewById<ImageView>(R.id.news_image)
        }

        /**
         * Holds the last bound item, but the adapter's click handler reads from dataSource by
         * position instead.
         */
        var newsItem: NewsItem? = null

        fun bind(newsItem: NewsItem, displayMetrics: DisplayMetrics?) {
            this.newsItem = newsItem

            displayMetrics?.let {
                // 40 dp converted to pixels is taken off the width. For example, widthPixels 1080
                // at density 3 gives 1080 - 120 = 960, and the height is 960 divided by
                // NEWS_IMAGE_RATIO.
                val screenWidth = it.widthPixels - it.density * 40

                newsImageView?.layoutParams?.height = (screenWidth / Constants.NEWS_IMAGE_RATIO).toInt()
            }

            // When a recycled holder is bound again, Glide replaces the earlier request on the
            // same view. The placeholder colour shows until the image loads.
            newsImageView?.let {
                GlideApp.with(itemView.context)
                        .load(newsItem.imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.color.colorBottomBarBackground)
                        .into(it)
            }
        }
    }

    /**
     * Starts empty, so getItemCount returns 0 before the first setDataSource.
     */
    private var dataSource: List<NewsItem> = ArrayList(0)

    fun setDataSource(dataSource: List<NewsItem>) {
        this.dataSource = dataSource
        // The whole list is redrawn, because there is no per-item diffing.
        notifyDataSetChanged()
    }

    fun setMetrics(displayMetrics: DisplayMetrics) {
        this.displayMetrics = displayMetrics
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.news_view_item, parent, false)

        // Attached once per created view, not per bind. The position is resolved at tap time, so
        // it stays correct after the view is recycled. A null recyclerView or NO_POSITION skips
        // the tap.
        itemView.setOnClickListener {
            recyclerView?.getChildLayoutPosition(itemView)?.takeIf { it != RecyclerView.NO_POSITION }?.let {

                val item: NewsItem = dataSource[it]

                // Only redirect items go elsewhere, and even they fall back to the detail screen
                // when they have no target id.
                if (item.enumType != NewsType.redirect) {
                    goToDetailActivity(itemView.context, item)

                } else {
                    when {
                        // categoryId is checked first, so an item with both a category and a
                        // product id opens the category list.
                        item.categoryId != null -> {
                            val intent = Intent(itemView.context, ProductsActivity::class.java)
                                    .apply {
                                        putExtra("EXTRA_CATEGORY_ITEM_ID", item.categoryId ?: 0)
                                        putExtra("EXTRA_CATEGORY_NAME", item.categoryName ?: "")

                                    }

                            itemView.context.startActivity(intent)
                        }
                        item.productId != null -> {
                            val intent = Intent(itemView.context, ProductActivity::class.java)
                                    .apply {
                                        putExtra("EXTRA_PRODUCT_ITEM_ID", item.productId ?: 0)
                                        putExtra("EXTRA_PRODUCT_ITEM_COLOR_ID", item.colorId ?: 0)
                                        putExtra("EXTRA_PRODUCT_ITEM_NAME", item.productName ?: "")
                                        putExtra("EXTRA_PRODUCT_ITEM_REMOTE_REQUEST", true)
                                    }

                            itemView.context.startActivity(intent)
                        }
                        else -> {
                            goToDetailActivity(itemView.context, item)
                        }
                    }
                }

                // Runs after whichever branch handled the tap, with a fixed text when the title is
                // null.
                CustomLogger.screenAction("News screen", "News", "Click", item.title ?: "Empty title", this)
            }
        }

        return NewsViewHolder(itemView)
    }

    private fun goToDetailActivity(context: Context, newsItem: NewsItem) {
        val intent = Intent(context, NewsDetailsActivity::class.java)
                .apply {
                    putExtra("EXTRA_NEWS_ITEM", newsItem)
                    // NEW_TASK allows startActivity to work when the view's context is not an
                    // Activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }

        context.startActivity(intent)
    }

    override fun getItemCount(): Int {
        return dataSource.size
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        // Passes the current metrics on every bind, so rows bound after setMetrics pick up the
        // computed height.
        holder.bind(dataSource[position], displayMetrics)
    }
}
