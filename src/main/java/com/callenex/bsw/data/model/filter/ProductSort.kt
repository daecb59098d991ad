/*
 * Sort and size choices for the product list.
 */
package com.callenex.bsw.data.model.filter

/**
 * priceSort and saleSort: 1 ascending, -1 descending, 0 not sorted.
 */
class ProductSort {
    var priceSort: Int = 0
    var saleSort: Int = 0
    /**
     * Chosen sizes; a set, so picking one size twice keeps one entry.
     */
    var sizes: HashSet<String> = HashSet()
}
