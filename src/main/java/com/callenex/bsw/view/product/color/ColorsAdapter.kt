/*
 * Binds a list of ProductColor entries to image rows and turns a tap into a colour choice. The
 * owner wires it with setDataSource, setProductView, setOnClickListener and setRecyclerView;
 * without the RecyclerView no row position can be found, so taps reach only the click listener.
 * Each holder loads its colour's image through Glide with full disk caching.
 */
package com.callenex.bsw.view.product.color

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.callenex.bsw.R
import com.callenex.bsw.data.model.product.ProductColor
import com.callenex.bsw.shared.GlideApp
import com.callenex.bsw.view.product.ProductView

/**
 * Lists a product's colours by their images. A tap sends the chosen colour to the ProductView
 * before the click listener runs, so the listener already reads the new colour.
 */
class ColorsAdapter : RecyclerView.Adapter<ColorsAdapter.ColorViewHolder>() {

    /**
     * Null until setDataSource and again after clear; getItemCount then reports 0.
     */
    private var dataSource: List<ProductColor>? = null
    private var productView: ProductView? = null
    private var recyclerView: RecyclerView? = null
    private var colorClickListener: View.OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.product_color_view_item, parent, false)
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The position is read when the click happens, because one holder is reused for
                // different rows.
                val position = recyclerView?.getChildLayoutPosition(itemView) ?: RecyclerView.NO_POSITION
                // getOrNull turns NO_POSITION (-1) or an index past the list end into null, and
                // the colour is then left unchanged; e.g. a tap on layout position 1 of a
                // three-colour list sends the second colour.
                dataSource?.getOrNull(position)?.let { productView?.setProductColor(it) }
                // Runs on every tap, even when no colour could be matched.
                colorClickListener?.onClick(itemView)
            }
        })
        return ColorViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return dataSource?.size ?: 0
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        holder.bind(dataSource!![position])
    }

    class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val colorImage by lazy { itemView.findViewById<ImageView>(R.id.color_image) }

        fun bind(productColor: ProductColor) {
            // colorImage is null when the item layout has no color_image view, and the load is
            // then skipped; the lazy lookup runs once per holder.
            colorImage?.let {
                GlideApp.with(itemView.context).load(productColor.image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(it)
            }
        }
    }

    /**
     * Empties the list. Safe to call while the adapter is not attached.
     */
    fun clear() {
        dataSource = null
        notifyDataSetChanged()
    }

    fun setDataSource(dataSource: List<ProductColor>) {
        this.dataSource = dataSource
        notifyDataSetChanged()
    }

    fun setProductView(productView: ProductView) {
        this.productView = productView
    }

    fun setOnClickListener(colorClickListener: View.OnClickListener) {
        this.colorClickListener = colorClickListener
    }

    /**
     * This is needed to work out which row was tapped.
     */
    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }
}
