/*
 * Realm record that keeps the order list under a fixed key, with a timestamp of its own.
 */
package com.callenex.bsw.data.model.order

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable

open class OrdersStorage : RealmObject(), Serializable {
    /**
     * Defaults to 1, so every save replaces the one stored list.
     */
    @PrimaryKey
    var id: Int = 1

    /**
     * Zero until something sets it.
     */
    var timestamp: Long = 0

    var items: RealmList<OrderItem> = RealmList()
}
