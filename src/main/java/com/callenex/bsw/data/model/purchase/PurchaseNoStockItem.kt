/*
 * Gson-mapped entry that names an offer and the needQuantity the server reports for it; a field
 * stays null when its JSON key is missing.
 */
package com.callenex.bsw.data.model.purchase

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PurchaseNoStockItem() : Serializable {
    @SerializedName("needQuantity")
    @Expose
    var needQuantity: Int? = null
    @SerializedName("offerId")
    @Expose
    var offerId: Int? = null
}
