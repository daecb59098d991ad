/*
 * Persists a cart in Realm under primary key 1 by default, holding a list of cart items.
 */
package com.callenex.bsw.data.model.cart

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable

open class Cart : RealmObject(), Serializable {
    @PrimaryKey
    var id: Int = 1

    var items: RealmList<ProductCartItem> = RealmList()


}
