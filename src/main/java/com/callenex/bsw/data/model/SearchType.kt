/*
 * Kinds of search hit; SearchItem.enumType returns product when type does not match.
 */
package com.callenex.bsw.data.model

/**
 * Lowercase names must equal SearchItem.type exactly for enumType.
 */
enum class SearchType {
    category,
    product
}
