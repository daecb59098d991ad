/*
 * Is one page of the orders pager: it inflates a list layout, fills a RecyclerView through
 * OrdersAdapter, and shows an empty view when it has no orders to list.
 */
package com.callenex.bsw.view.personal.orders

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.callenex.bsw.R
import com.callenex.bsw.data.model.order.OrderItem

/**
 * Shows one filtered order list. If the system recreates it with the no-arg constructor, the
 * orders come back from its arguments; with no parent its cancel buttons do nothing.
 */
class OrdersPageFragment : Fragment {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_orders_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An instance made with the no-arg constructor has no adapter yet, so one is built here
        // with the parent, which is null in that case.
        if (adapter == null) adapter = OrdersAdapter(parent)
        // If the argument is missing or isn't a list, the safe cast gives null and the page shows
        // the empty view.
        if (orders == null) orders = arguments?.getSerializable("EXTRA_ORDERS") as? List<OrderItem>

        val recyclerView: RecyclerView? = view.findViewById(R.id.orders_recycler_view)

        adapter?.setRecyclerView(recyclerView)

        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.adapter = adapter

        val emptyView = view.findViewById<View>(R.id.empty_orders_view)

        // A null list and an empty list both lead to the empty view.
        if (orders != null && orders!!.isNotEmpty()) {
            emptyView?.visibility = View.GONE
            adapter?.setDataSource(orders!!)
        } else {
            emptyView?.visibility = View.VISIBLE
        }
    }

    private var parent: OrdersFragment? = null

    private var adapter: OrdersAdapter? = null
    private var orders: List<OrderItem>? = null

    private var position: Int = 0

    constructor()

    @SuppressLint("ValidFragment")
    constructor(parent: OrdersFragment?) {
        this.parent = parent

        this.adapter = OrdersAdapter(parent)
    }

    /**
     * Must be called before the view is created, because orders are read only in onViewCreated.
     */
    fun setPosition(position: Int, orders: List<OrderItem>) {
        this.position = position
        this.orders = orders
        // Copies the orders into an ArrayList so the bundle holds a serializable list the no-arg
        // path can read back. OrderItem must be serializable for the bundle to be saved.
        arguments = Bundle().apply { putSerializable("EXTRA_ORDERS", ArrayList(orders)) }
    }
}
