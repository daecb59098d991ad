/*
 * Shows a list of product cards in a RecyclerView, filling each inflated card from a ProductItem
 * and sizing it from the screen's display metrics. setMetrics and setRecyclerView must be called
 * before the data arrives: without metrics, cards keep their layout sizes, and without the
 * RecyclerView, clicks do nothing. onBindViewHolder turns the adapter position into a first,
 * middle or last code that bind uses for padding and width. A click looks up the item under the
 * card and opens ProductActivity with its ids and name.
 */
package com.callenex.bsw.view.product.recommended

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.callenex.bsw.R
import com.callenex.bsw.data.model.product.ProductItem
import com.callenex.bsw.data.model.product.ProductType
import com.callenex.bsw.shared.GlideApp
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.utils.TextUtils
import com.callenex.bsw.view.product.ProductActivity

class RecommendedAdapter : RecyclerView.Adapter<RecommendedAdapter.RecommendedViewHolder>() {

    /**
     * Starts empty; setDataSource replaces it only with non-empty lists.
     */
    private var dataSource: List<ProductItem> = ArrayList(0)
    /**
     * Used to turn a clicked view into its adapter position and to scroll back to the start after
     * new data.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * While null, bind skips all padding and sizing.
     */
    private var displayMetrics: DisplayMetrics? = null

    class RecommendedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var item: ProductItem? = null

        private val productImageView by lazy { itemView.findViewById<ImageView>(R.id.product_image) }
        private val oldPriceText by lazy { itemView.findViewById<TextView>(R.id.product_old_price) }
        private val priceText by lazy { itemView.findViewById<TextView>(R.id.product_price) }
        private val tagText by lazy { itemView.findViewById<TextView>(R.id.product_tag) }
        private val titleText by lazy { itemView.findViewById<TextView>(R.id.product_title) }

        /**
         * Rounds to the nearest 5 from the tens digit down: 27 gives 20 + 5 = 25, 28 gives 30, 22
         * gives 20; negative input leaves part negative, so it is only truncated toward zero.
         */
        private fun formatPercent(percent: Int): Int {
            var ret = (percent / 10) * 10
            var part = (percent % 10)
            if (part in 3..7) ret += 5
            else if (part in 8..9) ret += 10

            return ret
        }

        // pos: 0 for a middle item, 1 for the last item, anything else for the first item
        fun bind(item: ProductItem, displayMetrics: DisplayMetrics?, pos: Int) {
            this.item = item

            if (displayMetrics != null) {
                // Extra width matches the extra padding, so every card's content area stays the
                // same width. With density 2 and 1080 px: middle 432, first 442, last 472.
                var extraWidth = 0
                when (pos) {
                    0 -> {
                        itemView.setPadding((displayMetrics.density * 15).toInt(), 0, 0, 0)
                    }
                    1 -> {
                        itemView.setPadding((displayMetrics.density * 15).toInt(), 0, (displayMetrics.density * 20).toInt(), 0)
                        extraWidth = (displayMetrics.density * 20).toInt()
                    }
                    else -> {
                        itemView.setPadding((displayMetrics.density * 20).toInt(), 0, 0, 0)
                        extraWidth = (displayMetrics.density * 5).toInt()
                    }
                }

                itemView.layoutParams?.let {
                    it.width = (displayMetrics.widthPixels / 2.5).toInt() + extraWidth
                }

                productImageView?.layoutParams?.let {
                    // The image height is about 1.3 times a card's width after 50 dp is removed
                    // from the screen width: (1080 − 100) / 2.5 × 1.3 = 509.6, stored as 509.
                    it.height = (((displayMetrics.widthPixels - (50 * displayMetrics.density)) / 2.5) * 1.3).toInt()
                }
            }

            val res = itemView.context.resources
            var drawable = res.getDrawable(R.drawable.lp_placeholder) as AnimationDrawable
            // Started here so the placeholder animates while Glide loads the preview image.
            drawable.start()

            productImageView?.let {
                GlideApp.with(itemView.context)
                        .load(item.previewImage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(drawable)
                        .into(it)
            }

            // Only sale items show the old price; other items use GONE, so the line takes no
            // space.
            if (item.enumType == ProductType.sale) {
                oldPriceText?.visibility = View.VISIBLE
                oldPriceText?.text = "${TextUtils.formatPrice(item.oldPrice)} руб."
                // OR adds strike-through and keeps the paint flags already set.
                oldPriceText?.apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
                oldPriceText?.setTextColor(itemView.context.resources.getColor(R.color.colorMainText))
            } else {
                oldPriceText?.visibility = View.GONE
            }

            priceText?.text = "${TextUtils.formatPrice(item.price)} руб."
            if (item.enumType == ProductType.sale)
                priceText?.setTextColor(itemView.context.resources.getColor(R.color.colorMainRedText))
            else
                priceText?.setTextColor(itemView.context.resources.getColor(R.color.colorMainText))

            // Every type except none shows a label. Label colors are hex strings without '#'; a
            // null color falls back to black.
            if (item.enumType != ProductType.none) {
                val btnDrawable = itemView.context.resources.getDrawable(R.drawable.bg_corners_btn)
                // SRC_ATOP tints only the opaque pixels, so the rounded button shape is kept.
                btnDrawable?.setColorFilter(Color.parseColor("#${item.colorBgLabel ?: "000000"}"), PorterDuff.Mode.SRC_ATOP)

                tagText?.text = item.textLabel
                tagText?.background = btnDrawable
                tagText?.setTextColor(Color.parseColor("#${item.colorTextLabel ?: "000000"}"))
                tagText?.isClickable = false

                tagText?.visibility = View.VISIBLE
            } else {
                // INVISIBLE hides the label but keeps its space in the layout.
                tagText?.visibility = View.INVISIBLE
            }

            titleText?.text = item.name
        }
    }

    override fun getItemCount(): Int =
            dataSource.size

    override fun onBindViewHolder(holder: RecommendedViewHolder, position: Int) {
        // With three items, positions map to -1, 0 and 1. A single item is only position 0, so it
        // gets the first-item padding.
        var pos = if (position == 0) -1 else 0
        if (position == dataSource.size - 1 && position > 0)
            pos = 1

        holder.bind(dataSource[position], displayMetrics, pos)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendedViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.recommended_view_item, parent, false)
        // The listener is set once per created view. The position is read at click time, so a
        // recycled view opens the item it shows now; NO_POSITION clicks are ignored.
        itemView.setOnClickListener {
            recyclerView?.getChildLayoutPosition(itemView)?.takeIf { it != RecyclerView.NO_POSITION }?.let { itemPosition ->
                val data = dataSource[itemPosition]
                val nextScreen = Intent(itemView.context, ProductActivity::class.java)
                nextScreen.putExtra("EXTRA_PRODUCT_ITEM_ID", data.productId)
                nextScreen.putExtra("EXTRA_PRODUCT_ITEM_COLOR_ID", data.colorId)
                nextScreen.putExtra("EXTRA_PRODUCT_ITEM_NAME", data.name)
                nextScreen.putExtra("EXTRA_PRODUCT_ITEM_REMOTE_REQUEST", true)
                nextScreen.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // A missing name is logged as "Empty name".
                CustomLogger.screenAction("Recommended screen", "Recommended", "Click", data.name
                        ?: "Empty name", this@RecommendedAdapter)
                itemView.context.startActivity(nextScreen)
            }
        }
        return RecommendedViewHolder(itemView)
    }

    fun setDataSource(dataSource: List<ProductItem>) {
        // An empty list leaves the current items on screen. A new list refreshes every row and
        // scrolls to the first card.
        if (!dataSource.isEmpty()) {
            this.dataSource = dataSource
            notifyDataSetChanged()
            recyclerView?.scrollToPosition(0)
        }
    }

    fun setMetrics(displayMetrics: DisplayMetrics) {
        // Does not rebind anything; only views bound after this call use the new metrics.
        this.displayMetrics = displayMetrics
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

}
