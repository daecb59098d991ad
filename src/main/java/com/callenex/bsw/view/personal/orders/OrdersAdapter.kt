/*
 * Shows a list of orders in a RecyclerView, one card per OrderItem. The fragment hands a list to
 * setDataSource, which triggers a full refresh. The RecyclerView then inflates order_view_item for
 * each holder and calls bind, passing along the fragment given to the constructor. bind fills the
 * summary fields, shows or hides the pay and cancel buttons from the order state, and rebuilds a
 * table of product rows inside the card on every call.
 */
package com.callenex.bsw.view.personal.orders

import android.content.Intent
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.callenex.bsw.R
import com.callenex.bsw.data.model.order.OrderItem
import com.callenex.bsw.data.model.order.OrderStatus
import com.callenex.bsw.utils.TextUtils
import com.callenex.bsw.view.web.WebActivity

/**
 * parent is optional; when it is null, the cancel button still shows for active orders, but its
 * click does nothing because the call goes through ?. on a null reference.
 */
class OrdersAdapter(parent: OrdersFragment? = null) : RecyclerView.Adapter<OrdersAdapter.OrdersViewHolder>() {

    private val parent: OrdersFragment? = parent

    /**
     * Null until setDataSource is first called; the adapter keeps the list reference it is given.
     */
    private var dataSource: List<OrderItem>? = null
    private var recyclerView: RecyclerView? = null

    override fun getItemCount(): Int {
        // Returning 0 while no list is set means the RecyclerView never asks for a bind before
        // data arrives.
        return dataSource?.size ?: 0
    }

    override fun onBindViewHolder(holder: OrdersViewHolder, position: Int) {
        // The !! relies on getItemCount having been non-zero, which only happens after
        // setDataSource has run.
        holder.bind(dataSource!![position], parent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrdersViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.order_view_item, parent, false)
        return OrdersViewHolder(view)
    }

    fun setDataSource(dataSource: List<OrderItem>) {
        this.dataSource = dataSource
        // Full refresh: every visible row is rebound, with no per-item change animations.
        this.notifyDataSetChanged()
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    class OrdersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Holds the order last bound to this holder; bind reassigns it each time the holder is
         * recycled.
         */
        var orderItem: OrderItem? = null

        /**
         * Each view is looked up once, on first access, and cached for the holder's lifetime; the
         * ?. calls below skip any id the layout lacks.
         */
        private val dateTextView: TextView? by lazy { itemView.findViewById<TextView>(R.id.order_date_value) }
        private val idTextView: TextView? by lazy { itemView.findViewById<TextView>(R.id.order_id_value) }
        private val priceTextView: TextView? by lazy { itemView.findViewById<TextView>(R.id.order_price_value) }
        private val statusTextView: TextView? by lazy { itemView.findViewById<TextView>(R.id.order_status_value) }

        private val payOrderButton: Button? by lazy { itemView.findViewById<Button>(R.id.pay_order_button) }
        private val cancelOrderButton: Button? by lazy { itemView.findViewById<Button>(R.id.cancel_order_button) }

        private val ordersLineLayout: LinearLayout? by lazy { itemView.findViewById<LinearLayout>(R.id.products_order_layout) }

        /**
         * Styles the passed TextView in place with 10sp main-text colour, 20px top padding and an
         * optional light typeface, then returns that same instance; callers ignore the return
         * value.
         */
        private fun createTextView(textView: TextView, layoutParams: ViewGroup.LayoutParams, text: CharSequence, light: Boolean = false): TextView {

            textView.layoutParams = layoutParams

            textView.setTextColor(itemView.resources.getColor(R.color.colorMainText))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            textView.setText(text)
            textView.setPadding(0,20,0,0)

            if (light) {
                textView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL))
            }

            return textView
        }

        fun bind(orderItem: OrderItem, parent: OrdersFragment?) {
            this.orderItem = orderItem

            dateTextView?.text = orderItem.date
            idTextView?.text = orderItem.orderId.toString()
            // The price goes through TextUtils.formatPrice and gets a currency suffix after a
            // space.
            priceTextView?.text = "${TextUtils.formatPrice(orderItem.price)} Р"
            // Html.fromHtml wraps the status string so that it renders in bold.
            statusTextView?.text = Html.fromHtml("<b>${orderItem.status}</b>")

            // The pay button appears for any unpaid order that is not completed. Both branches set
            // visibility, because a recycled holder would otherwise keep the previous order's
            // state.
            if (orderItem.enumType != OrderStatus.completed && orderItem.paid == false) {
                payOrderButton?.visibility = View.VISIBLE
                // The listener is replaced on each bind, so it captures the current orderItem.
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when itemView.context is not
                // an Activity.
                payOrderButton?.setOnClickListener {
                    val intent = Intent(itemView.context, WebActivity::class.java)
                    intent.putExtra("EXTRA_WEB_URL", orderItem.paidUrl)
                    intent.putExtra("EXTRA_WEB_TITLE", "Оплата заказа №${orderItem.orderId}")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    itemView.context.startActivity(intent)
                }
            } else {
                payOrderButton?.visibility = View.GONE
            }

            // Because active is a different entry from completed, this check shows cancel only for
            // active orders.
            if (orderItem.enumType != OrderStatus.completed && orderItem.enumType == OrderStatus.active) {
                cancelOrderButton?.visibility = View.VISIBLE
                cancelOrderButton?.setOnClickListener {
                    // A null orderId is sent as 0.
                    parent?.cancelOrder(orderItem.orderId?: 0)
                }
            } else {
                cancelOrderButton?.visibility = View.GONE
            }

            // Clearing first is required because the holder may be reused; without it, product
            // rows from earlier binds would pile up.
            ordersLineLayout?.removeAllViews()

            // wp is shared by the header row and every product row. Each column's params are
            // likewise one instance shared by that column in all rows, so changing one changes
            // them all.
            val wp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            // Column weights are 0.3 for the name and 0.7 each for price and count; the name
            // column also gets a 20px right margin.
            val layoutParamsName = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f)
            layoutParamsName.setMargins(0, 0, 20, 0)
            val layoutParamsPrice = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.7f)
            val layoutParamsCount = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.7f)

            // The header row holds the three column labels in the default typeface.
            val linearLayout = LinearLayout(itemView.context)
            linearLayout.layoutParams = wp
            linearLayout.orientation = LinearLayout.HORIZONTAL

            val name = TextView(itemView.context)
            createTextView(name, layoutParams = layoutParamsName, text = "Название товара", light = false)
            linearLayout.addView(name)
            val price = TextView(itemView.context)
            createTextView(price, layoutParams = layoutParamsPrice, text = "Сумма", light = false)
            linearLayout.addView(price)
            val count = TextView(itemView.context)
            createTextView(count, layoutParams = layoutParamsCount, text = "Кол-во", light = false)
            linearLayout.addView(count)

            ordersLineLayout?.addView(linearLayout)

            // Adds one row per product, in list order, using the light typeface. A null name shows
            // as empty text, and the price uses the same formatter as the order total. For an
            // order with 3 products, the layout ends up with 4 rows.
            for (product in orderItem.products) {
                val linearLayout = LinearLayout(itemView.context)
                linearLayout.layoutParams = wp
                linearLayout.orientation = LinearLayout.HORIZONTAL

                val name = TextView(itemView.context)
                createTextView(name, layoutParams = layoutParamsName, text = product.name ?: "", light = true)
                linearLayout.addView(name)
                val price = TextView(itemView.context)
                createTextView(price, layoutParams = layoutParamsPrice, text = TextUtils.formatPrice(product.price), light = true)
                linearLayout.addView(price)
                val count = TextView(itemView.context)
                createTextView(count, layoutParams = layoutParamsCount, text = product.count.toString(), light = true)
                linearLayout.addView(count)

                ordersLineLayout?.addView(linearLayout)
            }

        }
    }
}
