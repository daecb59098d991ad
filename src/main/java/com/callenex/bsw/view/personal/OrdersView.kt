/*
 * Callback contract for an orders screen: a presenter uses it to deliver local and remote order
 * lists, order statuses, cancellation results and errors.
 */
package com.callenex.bsw.view.personal

import com.callenex.bsw.data.model.order.OrderItem
import com.callenex.bsw.data.model.order.OrderStatusesItem

interface OrdersView {
  fun loadLocalOrderItems(orders: List<OrderItem>)
  fun loadRemoteOrderItems(orders: List<OrderItem>)
  fun onError(throwable: Throwable?)
  fun loadOrderStatusesItems(statuses: List<OrderStatusesItem>)
  fun canceledOrder(orderId: Int, msg: String)
}
