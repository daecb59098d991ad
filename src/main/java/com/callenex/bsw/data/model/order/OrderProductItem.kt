/*
 * One priced line held in OrderItem.products. It has no primary key, so rows are not merged by id.
 */
package com.callenex.bsw.data.model.order

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import java.io.Serializable

/**
 * One line of an order.
 */
open class OrderProductItem : RealmObject(), Serializable {

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("price")
    @Expose
    var price: Int? = null

    /**
     * Nullable, so a missing count stays null, not 0.
     */
    @SerializedName("count")
    @Expose
    var count: Int? = null
}
