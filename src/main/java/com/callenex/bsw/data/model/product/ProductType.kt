/*
 * Constant names must equal the type strings that ProductItem.enumType passes to valueOf.
 */
package com.callenex.bsw.data.model.product

enum class ProductType {
    none,
    label,
    sale,
    preorder
}
