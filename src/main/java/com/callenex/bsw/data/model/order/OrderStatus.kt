/*
 * The two states an order can be in; OrderItem.enumType yields null for any other type.
 */
package com.callenex.bsw.data.model.order

/**
 * Lowercase names must equal OrderItem.type exactly for enumType.
 */
enum class OrderStatus {
    active,
    completed
}
