/*
 * One size offer of a product, with its current and previous price and its quantity. Gson maps it
 * from JSON, and Realm stores it inside ProductItem.offers.
 */
package com.callenex.bsw.data.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

import java.io.Serializable

open class ProductOffer : RealmObject(), Serializable {

    @SerializedName("oldPrice")
    @Expose
    var oldPrice: Int? = null

    @SerializedName("price")
    @Expose
    var price: Int? = null

    @SerializedName("productOfferId")
    @Expose
    var productOfferId: Int? = null

    @SerializedName("quantity")
    @Expose
    var quantity: Int? = null

    @SerializedName("size")
    @Expose
    var size: String? = null

}
