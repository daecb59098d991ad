/*
 * Realm record pairing a nullable token with a nullable UserInfo under a fixed key.
 */
package com.callenex.bsw.data.model.account

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable

open class Account : RealmObject(), Serializable {
    /**
     * Defaults to 1, so every save replaces the one stored account.
     */
    @PrimaryKey
    var id: Int = 1

    var token: String? = null

    var userInfo: UserInfo? = null
}
