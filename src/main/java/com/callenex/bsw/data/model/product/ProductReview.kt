/*
 * Review that Gson maps from JSON. Unlike the other product models it does not extend RealmObject.
 */
package com.callenex.bsw.data.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ProductReview : Serializable {

    @SerializedName("name")
    @Expose
    var name: String? = null

    /**
     * Reads JSON key "date" and keeps it as an unparsed string.
     */
    @SerializedName("date")
    @Expose
    var dateOfReview: String? = null

    @SerializedName("text")
    @Expose
    var text: String? = null

    @SerializedName("rating")
    @Expose
    var rating: Int? = null

}
