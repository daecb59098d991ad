/*
 * Gson-mapped entry that names an offer and the actualPrice the server reports for it; either
 * field stays null when its JSON key is missing.
 */
package com.callenex.bsw.data.model.purchase

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PurchaseWrongPriceItem : Serializable {
    @SerializedName("actualPrice")
    @Expose
    var actualPrice: Int? = null
    @SerializedName("offerId")
    @Expose
    var offerId: Int? = null
}
