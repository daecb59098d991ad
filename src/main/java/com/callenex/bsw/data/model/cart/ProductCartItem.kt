/*
 * Persists one cart entry in Realm, keyed by a string id, with product details kept as nullable
 * fields.
 */
package com.callenex.bsw.data.model.cart

import com.callenex.bsw.data.model.product.ProductType
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable

open class ProductCartItem : RealmObject(), Serializable {
    @PrimaryKey
    var id: String? = null
    var name: String? = null
    var colorId: Int? = null
    var offerId: Int? = null
    var gender: Int? = null
    var type: String? = null
    var price: Int? = null
    var oldPrice: Int? = null
    var previewImage: String? = null
    var inStock: Boolean = true
    var size: String? = null


    /**
     * A null type maps to none; any other name must match a ProductType constant exactly or
     * valueOf throws.
     */
    fun getEnumType(): ProductType {
        return type?.let { ProductType.valueOf(it) } ?: ProductType.none
    }
}
