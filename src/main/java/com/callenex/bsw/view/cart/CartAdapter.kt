/*
 * Shows the cart's products as RecyclerView rows. The host hands in the list through setDataSource
 * or removeItem, and also supplies display metrics, a touch helper and the RecyclerView itself.
 * onCreateViewHolder inflates a row and attaches a click listener that opens ProductActivity for
 * the tapped item. onBindViewHolder passes the item and the metrics to CartViewHolder.bind, which
 * fills in the name, size, prices, stock label and preview image. setMetrics must be called before
 * the first bind, because bind dereferences the metrics with !!.
 */
package com.callenex.bsw.view.cart

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.Html
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.callenex.bsw.R
import com.callenex.bsw.data.model.cart.ProductCartItem
import com.callenex.bsw.data.model.product.ProductType
import com.callenex.bsw.shared.GlideApp
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.utils.TextUtils
import com.callenex.bsw.view.product.ProductActivity

class CartAdapter : RecyclerView.Adapter<CartAdapter.CartViewHolder>() {

    /**
     * Stays null until setDataSource or removeItem runs. getItemCount reports 0 in the meantime,
     * but getItem and the click handler assume the list is set.
     */
    private var dataSource: List<ProductCartItem>? = null
    fun getItem(position: Int): ProductCartItem = dataSource!![position]

    private var touchHelper: ItemTouchHelper? = null
    private var displayMetrics: DisplayMetrics? = null
    /**
     * The click listener uses this to turn the clicked view into a position; while it is null,
     * clicks on rows do nothing.
     */
    private var recyclerView: RecyclerView? = null

    override fun getItemCount(): Int = dataSource?.size ?: 0

    override fun onBindViewHolder(holder: CartViewHolder, position: Int) {
        holder.bind(dataSource!![position], displayMetrics)
        holder.setTouchHelper(touchHelper)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cart_view_item, parent, false)
        val holder = CartViewHolder(view)

        // The position is looked up when the click happens, not captured here, because a holder is
        // recycled across many positions; a row with no layout position is ignored.
        view.setOnClickListener {
            val itemPosition = recyclerView?.getChildLayoutPosition(view)
            if (itemPosition != null && itemPosition != RecyclerView.NO_POSITION) {
                val item = dataSource!![itemPosition]
                val intent = Intent(view.context, ProductActivity::class.java)

                intent.putExtra("EXTRA_PRODUCT_ITEM_OFFER_ID", item.offerId)
                intent.putExtra("EXTRA_PRODUCT_ITEM_COLOR_ID", item.colorId)
                intent.putExtra("EXTRA_PRODUCT_ITEM_NAME", item.name)
                intent.putExtra("EXTRA_PRODUCT_ITEM_GENDER", item.gender)

                CustomLogger.screenAction("Cart screen", "Products", "Click", item.name?:"Empty name", this)

                // This flag lets startActivity succeed even when the view's context is not an
                // Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                view.context.startActivity(intent)
            }
        }

        return holder
    }

    fun setDataSource(dataSource: List<ProductCartItem>) {
        this.dataSource = dataSource
        notifyDataSetChanged()
    }

    /**
     * Only one removed row is announced, so the new list must be the old one minus exactly the
     * item at position; otherwise rows and data drift apart.
     */
    fun removeItem(dataSource: List<ProductCartItem>, position: Int) {
        this.dataSource = dataSource
        notifyItemRemoved(position)
    }

    fun setTouchHelper(touchHelper: ItemTouchHelper) {
        this.touchHelper = touchHelper
    }

    fun setMetrics(displayMetrics: DisplayMetrics) {
        this.displayMetrics = displayMetrics
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    class CartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once on first access and then cached for the holder's life; the
         * nullable cast leaves the field null if the layout lacks that id, which is why every use
         * goes through ?.
         */
        private val nameTextView: TextView? by lazy { itemView.findViewById(R.id.product_name) as TextView? }

        private val mainImageView: ImageView? by lazy { itemView.findViewById(R.id.product_image) as ImageView? }

        private val sizeTextView: TextView? by lazy { itemView.findViewById(R.id.product_size) as TextView? }
        private val oldPriceTextView: TextView? by lazy { itemView.findViewById(R.id.product_old_price) as TextView? }
        private val priceTextView: TextView? by lazy { itemView.findViewById(R.id.product_price) as TextView? }

        private val notInStockTextView: TextView? by lazy { itemView.findViewById(R.id.product_not_in_stock_label) as TextView? }

        private val menuButton: FrameLayout? by lazy { itemView.findViewById(R.id.menu_button) as FrameLayout? }

        /**
         * The item most recently passed to bind.
         */
        var item: ProductCartItem? = null

        private var touchHelper: ItemTouchHelper? = null

        @SuppressLint("SetTextI18n")
        fun bind(item: ProductCartItem, displayMetrics: DisplayMetrics?) {
            this.item = item

            // The image takes 40% of the screen width, e.g. 1080 px wide gives 432 px; this throws
            // if setMetrics was never called.
            mainImageView?.layoutParams?.width = (displayMetrics!!.widthPixels * 0.4).toInt()

            nameTextView?.text = item.name

            // The label comes from the size resource text, followed by the size value rendered in
            // black through an HTML font tag.
            sizeTextView?.setText(Html.fromHtml("${itemView.resources.getString(R.string.common_text_size)}: " +
                    "<font color=#000000>${item.size}</font>"))

            // Sale items show their old price struck through; for other items the old-price text
            // is emptied.
            if (item.getEnumType() == ProductType.sale) {
                oldPriceTextView?.text = "${TextUtils.formatPrice(item.oldPrice)} руб."
                if (oldPriceTextView != null)
                    oldPriceTextView?.paintFlags = oldPriceTextView!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                oldPriceTextView?.text = ""
            }

            menuButton?.setOnClickListener {}

            priceTextView?.text = "${TextUtils.formatPrice(item.price)} руб."
            // The colour is set in both branches because a reused holder would otherwise keep the
            // previous item's colour.
            if (item.getEnumType() == ProductType.sale)
                priceTextView?.setTextColor(itemView.context.resources.getColor(R.color.colorMainRedText))
            else
                priceTextView?.setTextColor(itemView.context.resources.getColor(R.color.colorMainText))

            // Out-of-stock rows swap the size line for the not-in-stock label.
            notInStockTextView?.visibility = if (!item.inStock) View.VISIBLE else View.GONE
            sizeTextView?.visibility = if (!item.inStock) View.GONE else View.VISIBLE

            // Glide caches on disk with ALL and shows the bottom-bar colour until the image
            // arrives.
            mainImageView?.let {
                GlideApp
                        .with(itemView.context)
                        .load(item.previewImage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.color.colorBottomBarBackground)
                        .into(it)
            }

            // Out-of-stock items are shown in grayscale
            if (!item.inStock) {
                val matrix = ColorMatrix()
                // A saturation of 0 removes all colour and leaves only brightness.
                matrix.setSaturation(0f)

                val filter = ColorMatrixColorFilter(matrix)
                mainImageView?.setColorFilter(filter)
            } else {
                // A recycled holder may still carry the grayscale filter from an earlier
                // out-of-stock item, so it is cleared here.
                mainImageView?.clearColorFilter()
            }
        }

        fun setTouchHelper(touchHelper: ItemTouchHelper?) {
            this.touchHelper = touchHelper
        }
    }
}
