/*
 * Drives one RecyclerView that shows either the top-level categories or one category's
 * subcategories, switching on the isParent flag that getItemCount, onBindViewHolder and the click
 * listener all read. setDataSource loads the top level. Clicking a category that has
 * subcategories, or calling viewSubCategories with a matching id, swaps in that list through
 * setSubDataSource and updates the navigation fragment's title, back button and recommended id.
 * goToParentCategory restores the stored top-level list. Clicks, scrolling and animation all go
 * through the RecyclerView given to setRecyclerView, so while it is null, clicks are ignored.
 */
package com.callenex.bsw.view.category

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.callenex.bsw.R
import com.callenex.bsw.data.model.category.CategoryItem
import com.callenex.bsw.data.model.category.SubCategoryItem
import com.callenex.bsw.shared.GlideApp
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.product.ProductsActivity

class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    /**
     * Used to map a clicked item view to its layout position, and to scroll and animate the list.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Kept while subcategories are shown so goToParentCategory can restore the top level.
     */
    private var categories: List<CategoryItem>? = null
    private var subCategories: List<SubCategoryItem>? = null
    private var navFragment: CategoryFragment? = null
    /**
     * Starts false, so before the first setDataSource call the count comes from subCategories,
     * which is null, giving zero rows.
     */
    private var isParent: Boolean = false

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val categoryIconView: ImageView? by lazy { itemView.findViewById<ImageView>(R.id.category_icon) }
        private val categoryNameText: TextView? by lazy { itemView.findViewById<TextView>(R.id.category_name) }
        private val bottomCategoryLine: View? by lazy { itemView.findViewById<View>(R.id.bottomCategoryLine) }

        fun bind(categoryItem: CategoryItem, last: Boolean) {
            categoryNameText?.text = categoryItem.name
            // The color is a hex string without the leading '#'. A null color gives "#000000".
            // Color.parseColor throws on a string it cannot parse.
            categoryNameText?.setTextColor(Color.parseColor("#" + (categoryItem.color ?: "000000")))
            if (!categoryItem.iconImage.isNullOrEmpty()) {
                categoryIconView?.visibility = View.VISIBLE
                categoryIconView?.let {
                    GlideApp.with(itemView.context).load(categoryItem.iconImage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(it)
                }
                // The loaded icon is tinted with the same color as the name.
                categoryIconView?.setColorFilter(Color.parseColor("#" + (categoryItem.color ?: "000000")))
            } else {
                categoryIconView?.visibility = View.GONE
            }

            // The separator line is hidden only under the last row.
            bottomCategoryLine?.visibility = if (last) View.GONE else View.VISIBLE
        }

        /**
         * Same binding as the CategoryItem overload, for subcategory rows.
         */
        fun bind(categoryItem: SubCategoryItem, last: Boolean) {
            categoryNameText?.text = categoryItem.name
            categoryNameText?.setTextColor(Color.parseColor("#" + (categoryItem.color ?: "000000")))
            if (!categoryItem.iconImage.isNullOrEmpty()) {
                categoryIconView?.visibility = View.VISIBLE
                categoryIconView?.let {
                    GlideApp.with(itemView.context).load(categoryItem.iconImage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(it)
                }
                categoryIconView?.setColorFilter(Color.parseColor("#" + (categoryItem.color ?: "000000")))
            } else {
                categoryIconView?.visibility = View.GONE
            }
            bottomCategoryLine?.visibility = if (last) View.GONE else View.VISIBLE
        }
    }

    private fun runProductsActivity(context: Context, categoryItemId: Int?, name: String?) {
        val myIntent = Intent(context, ProductsActivity::class.java)
        myIntent.putExtra("EXTRA_CATEGORY_ITEM_ID", categoryItemId)
        myIntent.putExtra("EXTRA_CATEGORY_NAME", name)
        CustomLogger.screenAction("Categories screen", "Categories","Click", name ?: "Empty name", this)
        // FLAG_ACTIVITY_NEW_TASK allows startActivity from a context that is not an Activity.
        myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(myIntent)
    }

    override fun getItemCount(): Int {
        // For example, in parent mode with 5 categories this returns 5; in sub mode with
        // subCategories still null it returns 0.
        return if (isParent) categories?.size ?: 0 else subCategories?.size ?: 0
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        if (isParent) {
            val item: CategoryItem? = categories!![position]
            item?.let {
                // With 3 categories, only position 2 equals size minus 1, so only that row hides
                // its separator.
                holder.bind(it, position == (categories?.size?.minus(1)!!))
            }
        } else {
            val item: SubCategoryItem? = subCategories!![position]
            item?.let {
                holder.bind(it, position == (subCategories?.size?.minus(1)!!))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {

        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.category_view_item, parent, false)

        // Parent categories with children open their subcategories; others open the product list
        itemView.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // The position is looked up at click time rather than captured at creation,
                // because this listener stays with the view while the view is recycled for other
                // positions.
                val pos = recyclerView?.getChildLayoutPosition(itemView)
                if (pos != null && pos != RecyclerView.NO_POSITION) {
                    if (isParent) {
                        // The position indexes whichever list isParent currently selects, matching
                        // what getItemCount reported.
                        val item = categories?.get(pos)!!
                        if (!item.subcategories.isEmpty()) {
                            navFragment?.setTitle(item.name)
                            navFragment?.setVisibleLeftBackBtn()
                            navFragment?.setRecommended(item.id)
                            setSubDataSource(item.subcategories)
                        } else {
                            runProductsActivity(itemView.context, item.id, item.name)
                        }
                    } else {
                        val item = subCategories?.get(pos)!!
                        runProductsActivity(itemView.context, item.id, item.name)
                    }
                }
            }
        })

        return CategoryViewHolder(itemView)
    }

    fun setDataSource(dataSource: List<CategoryItem>, anim: Boolean) {
        categories = dataSource
        notifyDataSetChanged()

        if (!isParent) {
            recyclerView?.scrollToPosition(0)
        }
        isParent = true

        // isParent is read above before being set to true, so a call made while showing
        // subcategories also scrolls to the top, while a call already in parent mode keeps the
        // scroll position.
        if (anim) {
            val recyclerAnim = AnimationUtils.loadAnimation(recyclerView?.context, R.anim.fade_in)
            recyclerView?.startAnimation(recyclerAnim)
        }
    }

    private fun setSubDataSource(dataSource: List<SubCategoryItem>) {
        subCategories = dataSource
        // isParent is cleared before notifyDataSetChanged so the rebind counts and binds
        // subcategories.
        isParent = false
        notifyDataSetChanged()
        // Each new subcategory list starts at the top and fades in.
        recyclerView?.scrollToPosition(0)
        val recyclerAnim = AnimationUtils.loadAnimation(recyclerView?.context, R.anim.fade_in)
        recyclerView?.startAnimation(recyclerAnim)
    }

    fun setNavigationFragment(fragment: CategoryFragment) {
        navFragment = fragment
    }

    fun setRecyclerView(rv: RecyclerView?) {
        recyclerView = rv
    }

    /**
     * Does nothing if id is null, no categories are loaded, or no category has that id.
     */
    fun viewSubCategories(id: Int?) {
        if (id != null && (categories?.size ?: 0) > 0) {
            val category: CategoryItem? = categories?.find { i -> i.id == id }
            if (category != null) {
                navFragment?.setTitle(category.name)
                navFragment?.setVisibleLeftBackBtn()
                navFragment?.setRecommended(category.id)
                setSubDataSource(category.subcategories)
            }
        }
    }

    /**
     * Returns true only when it switched from subcategories back to the stored top level.
     * Otherwise it returns false and changes nothing.
     */
    fun goToParentCategory(): Boolean {
        if (!isParent && categories != null) {
            setDataSource(categories!!, true)
            // At the top level the recommended id is reset to 0. In sub mode it is set to the open
            // category's id.
            navFragment?.setRecommended(0)
            return true
        }
        return false
    }
}
