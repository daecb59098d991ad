/*
 * Names the two kinds a subcategory's type string can map to.
 */
package com.callenex.bsw.data.model.category

enum class SubCategoryType {
    collection, category
}
