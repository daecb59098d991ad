/*
 * Fills a RecyclerView with product cards and opens ProductActivity when a card is tapped. The
 * owner gives the list through setDataSource and may append to it with addDataSource. It also
 * passes the display metrics, the category and the RecyclerView through setters. bind uses the
 * metrics to size the padding and the image, and the click listener uses the category, the list
 * and the RecyclerView to find and describe the tapped item. setDataSource must run before
 * addDataSource, which does nothing while the list is null, and setRecyclerView must run before a
 * tap, which is otherwise ignored.
 */
package com.callenex.bsw.view.product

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

class ProductAdapter : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the item last bound to this holder and is reset on every bind.
         */
        var productItem: ProductItem? = null

        /**
         * Each view is looked up once, on first access, and then reused; the nullable types let
         * bind skip any view the layout lacks.
         */
        private val productImageView: ImageView? by lazy {
            itemView.findViewById<ImageView>(R.id.product_main_image)
        }
        private val oldPriceText: TextView? by lazy {
            itemView.findViewById<TextView>(R.id.product_old_price)
        }
        private val priceText: TextView? by lazy {
            itemView.findViewById<TextView>(R.id.product_price)
        }
        private val tagText: TextView? by lazy {
            itemView.findViewById<TextView>(R.id.product_tag)
        }
        private val titleText: TextView? by lazy {
            itemView.findViewById<TextView>(R.id.product_title)
        }

        fun bind(productItem: ProductItem, displayMetrics: DisplayMetrics?, position: Int) {
            this.productItem = productItem

            val density = displayMetrics?.density ?: 1f
            // Positions 0 and 1 get 20dp of top padding and the rest get 10dp; at density 2.0 that
            // is 40px against 20px, and with no metrics the density falls back to 1.
            val paddingDip = if (position == 0 || position == 1) 20 else 10
            itemView.setPadding(0, (density * paddingDip).toInt(), 0, 0)

            productImageView?.let{
                it.layoutParams?.let { layoutParams ->
                    val width = ((displayMetrics!!.widthPixels - density * 40) / 2)
                    layoutParams.height = ((width) * 1.2).toInt()
                }

            }

            when(productItem.enumType) {
                ProductType.sale -> {
                    oldPriceText?.let {
                        it.visibility = View.VISIBLE
                        it.text = "${TextUtils.formatPrice(productItem.oldPrice)} руб."
                        // The strike flag is ORed in and never removed, so a recycled view keeps
                        // it; non-sale items hide this view instead.
                        it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        it.setTextColor(itemView.context.resources.getColor(R.color.colorMainText))
                    }
                }
                else -> {
                    oldPriceText?.visibility = View.GONE
                }
            }
            priceText?.let{
                it.text = "${TextUtils.formatPrice(productItem.price)} руб."

                // Sale prices are red, and every other type resets to the main colour, which
                // undoes a red left on a recycled view.
                if (productItem.enumType == ProductType.sale) {
                    it.setTextColor(itemView.context.resources.getColor(R.color.colorMainRedText))
                }else {
                    it.setTextColor(itemView.context.resources.getColor(R.color.colorMainText))
                }
            }

            // A tag shows for any type except none; INVISIBLE keeps its space so the layout does
            // not shift.
            if(productItem.enumType != ProductType.none) {
                val tagBackground = itemView.context.resources.getDrawable(R.drawable.bg_corners_btn)

                // The label colours are hex strings without '#' and default to black when null;
                // Color.parseColor throws on a malformed value.
                tagBackground?.setColorFilter(Color.parseColor("#" + (productItem.colorBgLabel ?: "000000")), PorterDuff.Mode.SRC_ATOP)

                tagText?.let{
                    it.text = productItem.textLabel
                    it.background = tagBackground
                    it.setTextColor(Color.parseColor("#" + (productItem.colorTextLabel ?: "000000")))
                    it.isClickable = false
                    it.visibility = View.VISIBLE
                }

            }else{
                tagText?.visibility = View.INVISIBLE
            }

            titleText?.let {
                it.text = productItem.name
            }

            // The cast requires lp_placeholder to be an AnimationDrawable; it is started so it
            // animates while Glide loads.
            val placeholder = itemView.context.resources.getDrawable(R.drawable.lp_placeholder) as AnimationDrawable
            placeholder.start()

            // DiskCacheStrategy.ALL keeps both the source image and the decoded image on disk.
            productImageView?.let{
                GlideApp.with(itemView.context)
                    .load(productItem.previewImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholder)
                    .into(it)
            }
        }
    }

    /**
     * This stays null until setDataSource, and getItemCount reports 0 until then.
     */
    private var dataSource: MutableList<ProductItem>? = null

    private var recyclerView: RecyclerView? = null
    private var categoryId: Int? = null
    private var categoryName: String? = null
    private var displayMetrics: DisplayMetrics? = null

    fun addDataSource(productItems: List<ProductItem>) {
        dataSource?.addAll(productItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataSource?.size ?: 0
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(dataSource!![position], displayMetrics, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.product_view_item, parent, false)

        // The position is found at tap time rather than bind time, so a recycled view opens the
        // item it currently shows.
        view.setOnClickListener {
            recyclerView?.let {recyclerView ->
                val position = recyclerView.getChildLayoutPosition(view)
                if (position == RecyclerView.NO_POSITION) return@let
                // The list is re-read at tap time, so an append made after binding is still
                // indexed correctly.
                val productItem = dataSource!![position]
                val intent = Intent(view.context, ProductActivity::class.java)
                intent.run {
                    putExtra("EXTRA_CATEGORY_ITEM_ID", categoryId)
                    putExtra("EXTRA_PRODUCT_ITEM_ID", productItem.productId)
                    putExtra("EXTRA_PRODUCT_ITEM_COLOR_ID", productItem.colorId)
                    putExtra("EXTRA_PRODUCT_ITEM_NAME", productItem.name)
                    putExtra("EXTRA_PRODUCT_ITEM_GENDER", productItem.gender)
                    putExtra("EXTRA_CATEGORY_NAME", categoryName)
                    CustomLogger.screenAction(
                        "Products screen",
                        "Products",
                        "Click",
                        productItem.name ?: "Empty name", this@ProductAdapter
                    )
                    // NEW_TASK lets the start succeed from a non-activity context; the assignment
                    // replaces any earlier flags.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }

                view.context.startActivity(intent)
            }

        }

        return ProductViewHolder(view)
    }

    fun setCategory(id: Int?, name: String?) {
        this.categoryId = id
        this.categoryName = name
    }

    fun setDataSource(dataSource: List<ProductItem>) {
        // The input is copied into a mutable list, so addDataSource can append to it without
        // changing the caller's list.
        this.dataSource = dataSource.toMutableList()
        notifyDataSetChanged()
    }

    fun setMetrics(displayMetrics: DisplayMetrics) {
        this.displayMetrics = displayMetrics
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }


}
