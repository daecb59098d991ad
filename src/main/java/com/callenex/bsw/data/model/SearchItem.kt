/*
 * One search hit read by Gson. It names a category or a product, and enumType tells which by
 * matching type exactly against SearchType names.
 */
package com.callenex.bsw.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SearchItem {

    /**
     * Case matters: "Category" gives the product fallback.
     */
    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("productName")
    @Expose
    var productName: String? = null

    @SerializedName("productId")
    @Expose
    var productId: Int? = null

    @SerializedName("colorId")
    @Expose
    var colorId: Int? = null

    @SerializedName("categoryId")
    @Expose
    var categoryId: Int? = null

    @SerializedName("categoryName")
    @Expose
    var categoryName: String? = null

    /**
     * A null or unknown type reads as product.
     */
    val enumType: SearchType
        get() = SearchType.values().firstOrNull { it.name == type } ?: SearchType.product
}
