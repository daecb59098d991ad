/*
 * Adapter that lists product reviews, each row showing a name, the text and a row of five tinted
 * stars. setDataSource replaces the whole list, refreshes every row and fades in the list if the
 * owner has set recyclerView. Each holder finds its child views lazily, once, and bind fills them
 * from one review.
 */
package com.callenex.bsw.view.product.review

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.callenex.bsw.R
import com.callenex.bsw.data.model.product.ProductReview

class ReviewAdapter : RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder>() {

    /**
     * Null until setDataSource is first called; getItemCount then reports 0.
     */
    private var dataSource: List<ProductReview>? = null

    class ReviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var item: ProductReview? = null

        private val name: TextView? by lazy {
            itemView.findViewById<TextView>(R.id.review_name)
        }
        private val text: TextView? by lazy {
            itemView.findViewById<TextView>(R.id.review_text)
        }
        private val stars: LinearLayout? by lazy {
            itemView.findViewById<LinearLayout>(R.id.review_stars)
        }

        /**
         * Stars are removed and rebuilt on each bind because a recycled row still holds the
         * previous review's stars. The first rating stars get the rating color and the rest the
         * default color, so rating 3 colors stars 0 to 2. Each is 20dp square with 3dp right
         * padding: at density 2 that is 40px with 6px.
         */
        private fun setupStars(starsLayout: LinearLayout?, rating: Int) {
            starsLayout?.removeAllViews()
            for (i in 0 until 5) {
                starsLayout?.context?.let {
                    val image = ImageView(it)
                    val scale = it.resources.displayMetrics.density
                    val size = (20 * scale).toInt()
                    image.layoutParams = ViewGroup.LayoutParams(size, size)
                    image.setPadding(0, 0, (3 * scale).toInt(), 0)
                    image.setImageResource(R.drawable.star)
                    image.setColorFilter(if (i < rating) it.resources.getColor(R.color.colorStarRating) else it.resources.getColor(R.color.colorStarDefault))
                    starsLayout.addView(image)
                }
            }
        }

        fun bind(item: ProductReview) {
            this.item = item
            name?.text = item.name
            // Null text is shown as empty. Text ending in a line break loses it, so "Nice\r\n" and
            // "Nice\n" become "Nice".
            val fixedText = (item.text
                    ?: "").let {
                if (it.isNotEmpty() && it.endsWith("\n", true))
                    // Only one "\n" and then one "\r" are removed, so "Nice\n\n" becomes "Nice\n".
                    it.removeSuffix("\n").removeSuffix("\r")
                else it
            }
            text?.text = fixedText
            // A review with no rating shows all five stars colored.
            setupStars(stars, item.rating ?: 5)
        }


    }

    override fun getItemCount(): Int {
        return dataSource?.size ?: 0
    }

    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        // RecyclerView asks only for positions below getItemCount, which is 0 while dataSource is
        // null.
        holder.bind(dataSource!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.review_view_item, parent, false)
        return ReviewViewHolder(view)
    }

    fun setDataSource(dataSource: List<ProductReview>) {
        this.dataSource = dataSource
        notifyDataSetChanged()
        val animation: Animation = AnimationUtils.loadAnimation(recyclerView?.context, R.anim.fade_in)
        recyclerView?.startAnimation(animation)
    }

    /**
     * Assigned by the owner so setDataSource can animate the list; while null, no animation
     * starts.
     */
    var recyclerView: RecyclerView? = null

}
