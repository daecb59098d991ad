/*
 * Builds the two pages of the orders pager, each a new OrdersPageFragment given the orders from
 * the full list whose status matches that page.
 */
package com.callenex.bsw.view.personal.orders

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.callenex.bsw.data.model.order.OrderItem
import com.callenex.bsw.data.model.order.OrderStatus

class OrdersPagerAdapter(fm: FragmentManager?, private val orders: List<OrderItem>,
                         private val ordersFragment: OrdersFragment?): FragmentStatePagerAdapter(fm) {

    /**
     * Two pages, matching the two labels that changePage handles.
     */
    override fun getCount(): Int = 2

    /**
     * Filters the list again each time a page fragment is requested. For example, with orders
     * whose statuses are active, completed and active, page 0 gets two orders and page 1 gets one;
     * an order with any other status appears on neither page.
     */
    override fun getItem(position: Int): Fragment {
        val res = OrdersPageFragment(ordersFragment)

        val data = when(position) {
            0 -> ArrayList<OrderItem>().apply {
                orders.onEach {
                    if (it.enumType == OrderStatus.active) {
                        add(it)
                    }
                } }

            1 -> ArrayList<OrderItem>().apply {
                orders.onEach {
                    if (it.enumType == OrderStatus.completed) {
                        add(it)
                    }
                }
            }

            else -> null
        }

        // The else branch gives null, which becomes an empty list, so such a page would show its
        // empty view.
        res.setPosition(position, data ?: ArrayList())

        return res
    }
}
