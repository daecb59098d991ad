/*
 * Offer data read by Gson. It has NewsItem's fields except colorId, sortOrder and bottom, and adds
 * two colour strings. It does not extend RealmObject, so Realm cannot store it.
 */
package com.callenex.bsw.data.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An offer shown in the actions bar of the cart, product and category screens. Tapping it opens
 * it as a NewsItem with the same fields.
 */
class ProductAction {

    /**
     * Nullable and not a key, since nothing here is stored in Realm.
     */
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("categoryId")
    @Expose
    var categoryId: Int? = null

    @SerializedName("categoryName")
    @Expose
    var categoryName: String? = null

    @SerializedName("productId")
    @Expose
    var productId: Int? = null

    @SerializedName("productName")
    @Expose
    var productName: String? = null

    @SerializedName("imageUrl")
    @Expose
    var imageUrl: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("buttonText")
    @Expose
    var buttonText: String? = null

    /**
     * Bar and text colours: 6 or 8 hex digits without '#'.
     */
    @SerializedName("colorBtn")
    @Expose
    var colorBtn: String? = null

    @SerializedName("colorText")
    @Expose
    var colorText: String? = null
}
