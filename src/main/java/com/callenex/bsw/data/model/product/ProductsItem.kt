/*
 * Realm cache of the products for one category, keyed by categoryId, with no Gson annotations.
 */
package com.callenex.bsw.data.model.product

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.io.Serializable

open class ProductsItem : RealmObject(), Serializable {
    @PrimaryKey var categoryId: Int? = null
    var products: RealmList<ProductItem> = RealmList()
}
