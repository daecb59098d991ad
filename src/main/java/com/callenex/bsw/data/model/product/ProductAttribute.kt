/*
 * A name and value pair describing a product, read by Gson and storable in Realm; it has no
 * primary key.
 */
package com.callenex.bsw.data.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import java.io.Serializable

open class ProductAttribute : RealmObject(), Serializable {

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("value")
    @Expose
    var value: String? = null
}
