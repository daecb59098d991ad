/*
 * Extends ServerResponse with two lists read from the JSON: offers whose price changed and offers
 * short of stock.
 */
package com.callenex.bsw.data.model.purchase

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.callenex.bsw.data.model.ServerResponse

class PurchaseServerResponse: ServerResponse() {
    /**
     * Both lists start empty, so a missing key reads as no entries, but an explicit JSON null
     * still sets them to null.
     */
    @SerializedName("prices")
    @Expose
    var prices: List<PurchaseWrongPriceItem>? = ArrayList<PurchaseWrongPriceItem>()
    @SerializedName("quantity")
    @Expose
    var quantity: List<PurchaseNoStockItem>? = ArrayList<PurchaseNoStockItem>()

}
