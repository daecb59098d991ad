/*
 * Gson- and Realm-mapped record with a colour id, an image address and a stock flag.
 */
package com.callenex.bsw.data.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import java.io.Serializable

/**
 * Another colour of the same product.
 */
open class ProductColor : RealmObject(), Serializable {

    @SerializedName("colorId")
    @Expose
    var colorId: Int? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    /**
     * Nullable, so it is true, false, or null when the key is missing.
     */
    @SerializedName("inStock")
    @Expose
    var inStock: Boolean? = null
}
