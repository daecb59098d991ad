/*
 * An order as Gson reads it and Realm stores it. Its lines sit in a RealmList, so they are stored
 * along with it.
 */
package com.callenex.bsw.data.model.order

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable

open class OrderItem : RealmObject(), Serializable {

    @PrimaryKey
    @SerializedName("orderId")
    @Expose
    var orderId: Int? = null

    /**
     * dd.MM.yyyy
     */
    @SerializedName("date")
    @Expose
    var date: String? = null

    /**
     * An Int, so a fractional value in the JSON makes Gson fail the parse.
     */
    @SerializedName("price")
    @Expose
    var price: Int? = null

    /**
     * The status text shown to the user.
     */
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    /**
     * Nullable Boolean, so an absent key stays null, which is not the same as false.
     */
    @SerializedName("paid")
    @Expose
    var paid: Boolean? = null

    @SerializedName("paidUrl")
    @Expose
    var paidUrl: String? = null

    /**
     * Starts as an empty RealmList, so a missing key gives no lines rather than null.
     */
    @SerializedName("products")
    @Expose
    var products: RealmList<OrderProductItem> = RealmList()

    /**
     * Null when type names no OrderStatus constant; such an order shows on neither page.
     */
    val enumType: OrderStatus?
        get() = OrderStatus.values().firstOrNull { it.name == type }
}
