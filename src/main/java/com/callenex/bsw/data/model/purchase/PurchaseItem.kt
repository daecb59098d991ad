/*
 * Gson-mapped purchase line pairing an offer id with its quantity and price. The no-arg
 * constructor lets reflection build it, and the three-argument constructor fills every field in
 * one call.
 */
package com.callenex.bsw.data.model.purchase

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class PurchaseItem() : Serializable {

    @SerializedName("offerId")
    @Expose
    var offerId: Int? = null

    @SerializedName("quantity")
    @Expose
    var quantity: Int? = null
    @SerializedName("price")
    @Expose
    var price: Int? = null

    constructor(offerId: Int?, quantity: Int?, price: Int?) : this() {
        this.offerId = offerId
        this.quantity = quantity
        this.price = price

    }

}
