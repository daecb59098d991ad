/*
 * Product record that Gson fills from JSON and Realm stores, with its attributes, colors, images
 * and size offers held as nested RealmLists. Each @SerializedName binds a property to its JSON
 * key. The Realm primary key id is built by initProductId from productId, colorId and gender, so
 * items sharing a productId but differing in color or gender get separate rows.
 */
package com.callenex.bsw.data.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.io.Serializable

open class ProductItem : RealmObject(), Serializable {

    @SerializedName("attributes")
    @Expose
    var attributes: RealmList<ProductAttribute> = RealmList()

    @SerializedName("colorBgLabel")
    @Expose
    var colorBgLabel: String? = null

    @SerializedName("colorId")
    @Expose
    var colorId: Int? = null

    @SerializedName("colorTextLabel")
    @Expose
    var colorTextLabel: String? = null

    @SerializedName("colors")
    @Expose
    var colors: RealmList<ProductColor> = RealmList()

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("gender")
    @Expose
    var gender: Int? = null

    @PrimaryKey
    @Expose
    var id: String? = null

    @SerializedName("images")
    @Expose
    var images: RealmList<ProductImage> = RealmList()

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("offers")
    @Expose
    var offers: RealmList<ProductOffer> = RealmList()

    @SerializedName("oldPrice")
    @Expose
    var oldPrice: Int? = null

    @SerializedName("previewImage")
    @Expose
    var previewImage: String? = null

    @SerializedName("price")
    @Expose
    var price: Int? = null

    @SerializedName("productId")
    @Expose
    var productId: Int? = null

    @SerializedName("rating")
    @Expose
    var rating: Int? = null

    @SerializedName("sizeTableId")
    @Expose
    var sizeTableId: Int? = null

    @SerializedName("sortOrder")
    @Expose
    var sortOrder: Int? = null

    @SerializedName("textLabel")
    @Expose
    var textLabel: String? = null

    @SerializedName("totalReviews")
    @Expose
    var totalReviews: Int? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("typeDescription")
    @Expose
    var typeDescription: String? = null

    /**
     * Null type maps to none; any other text goes through valueOf, which needs an exact constant
     * name ("sale" gives sale) and throws IllegalArgumentException otherwise.
     */
    val enumType: ProductType
        get() = if (type != null) ProductType.valueOf(type!!) else ProductType.none

    /**
     * Joins the three values with underscores: productId 12, colorId 3, gender 1 give "12_3_1". A
     * null part is written as "null", as in "12_null_1".
     */
    fun initProductId() {
        id = "$productId" + "_" + colorId.toString() + "_" + gender.toString()
    }
}
