/*
 * Describes a subcategory that Gson reads from JSON and Realm stores, whose type string picks
 * collection or category.
 */
package com.callenex.bsw.data.model.category

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable

open class SubCategoryItem : RealmObject(), Serializable {
    @Expose
    @SerializedName("iconImage")
    var iconImage: String? = null

    @Expose
    @SerializedName("type")
    var type: String? = null

    @SerializedName("sortOrder")
    @Expose
    var sortOrder: Int? = null

    @Expose
    @PrimaryKey
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("color")
    var color: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    /**
     * A null type counts as category; any other name must match a SubCategoryType constant exactly
     * or valueOf throws.
     */
    fun getEnumType(): SubCategoryType {
        return type?.let { SubCategoryType.valueOf(it) } ?: SubCategoryType.category
    }

}
