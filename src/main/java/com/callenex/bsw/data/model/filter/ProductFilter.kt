/*
 * Search text for the product list; starts empty.
 */
package com.callenex.bsw.data.model.filter

class ProductFilter {
    var text: CharSequence = ""
}
