/*
 * One picture in two sizes. sortOrder is nullable, so code sorting by it must handle null.
 */
package com.callenex.bsw.data.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import java.io.Serializable

open class ProductImage : RealmObject(), Serializable {

    @SerializedName("sortOrder")
    @Expose
    var sortOrder: Int? = null

    @SerializedName("bigImage")
    @Expose
    var bigImage: String? = null

    @SerializedName("smallImage")
    @Expose
    var smallImage: String? = null
}
