/*
 * Holds one news entry as Gson reads it from JSON and as Realm stores it, and enumType turns the
 * free-text type into a NewsType on each read. AppModule builds its Gson without
 * excludeFieldsWithoutExposeAnnotation, so the @Expose marks change nothing there.
 */
package com.callenex.bsw.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable

/**
 * Travels in an Intent as a Serializable, so it holds no RealmList.
 */
open class NewsItem : RealmObject(), Serializable {

    /**
     * Realm key: Realm keeps only one stored NewsItem per id.
     */
    @PrimaryKey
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

    @SerializedName("colorId")
    @Expose
    var colorId: Int? = null

    @SerializedName("imageUrl")
    @Expose
    var imageUrl: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    /**
     * Matched case-sensitively by enumType: "redirect" gives redirect, but "Redirect" gets the
     * info fallback.
     */
    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("buttonText")
    @Expose
    var buttonText: String? = null

    /**
     * Nullable, so a missing key leaves it null rather than 0.
     */
    @SerializedName("sortOrder")
    @Expose
    var sortOrder: Int? = null

    /**
     * True for the items of the lower list on the news screen.
     */
    @SerializedName("bottom")
    @Expose
    var bottom: Boolean = false

    /**
     * A null or unknown type reads as info, so the item opens its details screen.
     */
    val enumType: NewsType
        get() = NewsType.values().firstOrNull { it.name == type } ?: NewsType.info
}
