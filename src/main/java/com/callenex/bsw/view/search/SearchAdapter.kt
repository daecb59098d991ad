/*
 * Lists search results in a RecyclerView, one row per SearchItem, with the first case-insensitive
 * match of the typed filter in bold. setDataSource replaces the list and the filter together and
 * refreshes all rows. setRecyclerView must be given the hosting list, because a row click finds
 * its position through it. Category results open ProductsActivity with the category id and name;
 * all other results open ProductActivity with product, color and name extras and a remote-request
 * flag.
 */
package com.callenex.bsw.view.search

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.callenex.bsw.R
import com.callenex.bsw.data.model.SearchItem
import com.callenex.bsw.data.model.SearchType
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.product.ProductActivity
import com.callenex.bsw.view.product.ProductsActivity

class SearchAdapter : RecyclerView.Adapter<SearchAdapter.SearchViewHolder>() {
    /**
     * Stays null until setDataSource is first called; until then the count is zero, so no row is
     * bound.
     */
    private var dataSource: List<SearchItem>? = null
    private var filter: CharSequence = ""
    private var recyclerView: RecyclerView? = null

    override fun getItemCount(): Int {
        return dataSource?.size ?: 0
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        holder.bind(dataSource!![position], filter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_view_item, parent, false)

        view.setOnClickListener {

            // The position is read at click time rather than when the view is created, because
            // views are reused for other rows. The click does nothing if no recycler view is set
            // or the row has no position.
            recyclerView?.getChildLayoutPosition(view)?.takeIf { it != RecyclerView.NO_POSITION }?.let {
                val item = dataSource!![it]

                var intent: Intent
                if (item.enumType == SearchType.category) {
                    intent = Intent(view.context, ProductsActivity::class.java)
                    intent.putExtra("EXTRA_CATEGORY_ITEM_ID", item.categoryId)
                    intent.putExtra("EXTRA_CATEGORY_NAME", item.categoryName)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                } else {
                    intent = Intent(view.context, ProductActivity::class.java)
                    intent.putExtra("EXTRA_PRODUCT_ITEM_ID", item.productId)
                    intent.putExtra("EXTRA_PRODUCT_ITEM_COLOR_ID", item.colorId)
                    intent.putExtra("EXTRA_PRODUCT_ITEM_NAME", item.productName)
                    intent.putExtra("EXTRA_PRODUCT_ITEM_REMOTE_REQUEST", true)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                    CustomLogger.screenAction("Search screen", "Search", "Click", item.productName ?: "Empty name", this)
                }

                view.context.startActivity(intent)
            }
        }

        return SearchViewHolder(view)
    }

    /**
     * The whole list is always replaced, so every row is bound again with the new filter.
     */
    fun setDataSource(dataSource: List<SearchItem>, filter: CharSequence) {
        this.dataSource = dataSource
        this.filter = filter
        this.notifyDataSetChanged()
    }

    fun setRecyclerView(v: RecyclerView?) {
        recyclerView = v
    }

    class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val resultView: TextView? by lazy {
            itemView.findViewById<TextView>(R.id.search_item)
        }
        private val typeCategory: ImageView? by lazy {
            itemView.findViewById<ImageView>(R.id.search_type_category)
        }
        var searchItem: SearchItem? = null

        fun bind(searchItem: SearchItem, filter: CharSequence) {
            this.searchItem = searchItem
            var text = searchItem.productName ?: ""
            // Example: name "Red Shirt" with filter "shirt" gives matchStart 4, prefix "Red ", and
            // match "Shirt" in the name's own case, so the result is "Red <b>Shirt</b>". An empty
            // filter matches at 0 and wraps an empty string.
            var matchStart: Int = text.indexOf(filter.toString(), 0, true)

            // Highlight the first case-insensitive match of the filter in bold
            if (matchStart >= 0) {
                val prefix = text.substring(0, matchStart)
                val match = text.substring(matchStart, matchStart+filter.length)
                val suffixStart = matchStart+filter.length
                val suffix = text.substring(suffixStart, text.length)
                text = prefix + "<b>" + match + "</b>" + suffix
            }

            // Category rows add the category name in grey and underlined, and show the category
            // icon. Both branches parse the built string as HTML so the bold tags render.
            if (searchItem.enumType == SearchType.category) {
                text += " <font color=#6a6a6a>в</font> <u><font color=#6a6a6a>${searchItem.categoryName}</font></u>"
                resultView?.text = Html.fromHtml(text)

                typeCategory?.visibility = View.VISIBLE
            } else {
                resultView?.text = Html.fromHtml(text)
                typeCategory?.visibility = View.GONE
            }
        }
    }
}
