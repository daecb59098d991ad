/*
 * Lists top-level categories as tall tiles and opens CategoryActivity for the tapped one. The
 * owning fragment supplies display metrics, the RecyclerView and the data. Without the
 * RecyclerView, taps do nothing. Without metrics, rows keep their layout height.
 */
package com.callenex.bsw.view.category.index

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.callenex.bsw.R
import com.callenex.bsw.data.model.category.CategoryItem
import com.callenex.bsw.shared.GlideApp
import com.callenex.bsw.view.category.CategoryActivity

class CategoryIndexAdapter : RecyclerView.Adapter<CategoryIndexAdapter.CategoryViewHolder>() {

    private var displayMetrics: DisplayMetrics? = null
    private var dataSource: List<CategoryItem> = ArrayList(0)
    private var recyclerView: RecyclerView? = null

    override fun getItemCount() = dataSource.size

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {

        holder.bind(dataSource[position], displayMetrics)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.category_index_view_item, parent, false)

        // Set once per created view. The position is resolved at click time, so a recycled view
        // opens the item it currently shows. NO_POSITION, as during pending layout or detachment,
        // is ignored.
        view.setOnClickListener {

            recyclerView?.getChildLayoutPosition(view)?.takeIf { it != RecyclerView.NO_POSITION }?.run {
                val intent = Intent(view.context, CategoryActivity::class.java)
                // CategoryFragment reads this extra and opens the matching category's
                // subcategories.
                intent.putExtra("EXTRA_CATEGORY_INDEX_ID", dataSource[this].id)
                // Needed to start an activity from a context that may not be an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                view.context.startActivity(intent)
            }
        }

        return CategoryViewHolder(view)
    }

    /**
     * Replaces the whole list and rebinds every row.
     */
    fun setDataSource(dataSource: List<CategoryItem>) {

        this.dataSource = dataSource
        notifyDataSetChanged()
    }

    fun setMetrics(displayMetrics: DisplayMetrics) {

        this.displayMetrics = displayMetrics
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {

        this.recyclerView = recyclerView
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleCategory by lazy { itemView.findViewById<TextView>(R.id.category_title) }
        private val iconImageView by lazy { itemView.findViewById<ImageView>(R.id.category_image) }

        var item: CategoryItem? = null

        fun bind(item: CategoryItem, displayMetrics: DisplayMetrics?) {

            this.item = item

            displayMetrics?.run {

                // Height equals screen width minus 40dp. For example, 1080 px at density 3.0 gives
                // 1080 − 120 = 960 px. It is applied only when the view already has layout params.
                val width = widthPixels - (displayMetrics.density * 40)

                itemView.layoutParams?.height = width.toInt()
            }

            titleCategory?.run {

                text = item.name
            }

            iconImageView?.run {

                // Caches both source and transformed images on disk and shows a solid colour until
                // the image loads.
                GlideApp.with(itemView.context)
                        .load(item.iconImage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.color.colorBottomBarBackground)
                        .into(this)
            }
        }
    }
}
