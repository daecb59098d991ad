/*
 * Describes a category that Gson reads from JSON and Realm persists, with its subcategories held
 * as a Realm list.
 */
package com.callenex.bsw.data.model.category

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable

open class CategoryItem : RealmObject(), Serializable {
    @Expose
    @SerializedName("color")
    var color: String? = null

    @SerializedName("sortOrder")
    @Expose
    var sortOrder: Int? = null

    @SerializedName("subcategories")
    @Expose
    var subcategories: RealmList<SubCategoryItem> = RealmList()

    @Expose
    @SerializedName("iconImage")
    var iconImage: String? = null

    @Expose
    @PrimaryKey
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("name")
    var name: String? = null
}
