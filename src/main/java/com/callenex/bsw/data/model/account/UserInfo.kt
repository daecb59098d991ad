/*
 * User profile that Gson reads from the server and Realm stores, keyed by the server's id.
 */
package com.callenex.bsw.data.model.account

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable

open class UserInfo : RealmObject(), Serializable {

    /**
     * The user's id on the server; it stays the same when the e-mail changes, so a save updates
     * the stored row.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("firstName")
    @Expose
    var firstName: String? = null

    @SerializedName("lastName")
    @Expose
    var lastName: String? = null

    /**
     * Kept as text, so leading zeros or a plus sign survive.
     */
    @SerializedName("phone")
    @Expose
    var phone: String? = null

    /**
     * A primitive Boolean defaulting to false, so a missing key reads as not subscribed.
     */
    @SerializedName("subscribed")
    @Expose
    var subscribed: Boolean = false
}
