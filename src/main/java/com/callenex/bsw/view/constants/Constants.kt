/*
 * Shared constants: intent extra keys, image aspect ratios, a fixed category id, and web page
 * addresses. Each address is built by string templating from one base URL, with a path and the
 * hideTopBar=1 query added.
 */
package com.callenex.bsw.view.constants

object Constants {
    const val PRODUCT_IMAGE_RATIO = 0.75
    const val EXTRA_PRODUCT_ITEM_ID = "EXTRA_PRODUCT_ITEM_ID"
    const val EXTRA_PRODUCT_ITEM_NAME = "EXTRA_PRODUCT_ITEM_NAME"
    const val EXTRA_PRODUCT_ITEM_COLOR_ID = "EXTRA_PRODUCT_ITEM_COLOR_ID"
    const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"
    const val EXTRA_PRODUCT_ITEM_GENDER = "EXTRA_PRODUCT_ITEM_GENDER"
    const val EXTRA_PRODUCT_ITEM_OFFER_ID = "EXTRA_PRODUCT_ITEM_OFFER_ID"
    const val EXTRA_PRODUCT_ITEM_REMOTE_REQUEST = "EXTRA_PRODUCT_ITEM_REMOTE_REQUEST"
    const val EXTRA_NEWS_ITEM = "EXTRA_NEWS_ITEM"
    /**
     * The search fragment uses this key to pass its category id to FilterActivity.
     */
    const val EXTRA_CATEGORY_ITEM_ID = "EXTRA_CATEGORY_ITEM_ID"
    const val EXTRA_CATEGORY_INDEX_ID = "EXTRA_CATEGORY_INDEX_ID"
    const val EXTRA_TOP_ACTIONS = "EXTRA_TOP_ACTIONS"
    const val EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL"
    /**
     * All URL constants below are built from this value at compile time, so changing it moves
     * every page address.
     */
    const val URL_COMMON = "http://api.store.example"
    const val URL_DELIVERY = "$URL_COMMON/services/delivery/?hideTopBar=1"
    const val URL_SHOPS = "$URL_COMMON/our-shops/?hideTopBar=1"
    const val URL_OFERTA = "$URL_COMMON/oferta/?hideTopBar=1"
    const val URL_PRIVACY = "$URL_COMMON/privacy/?hideTopBar=1"
    const val URL_REFUND = "$URL_COMMON/services/return/?hideTopBar=1"
    const val SALE_CATEGORY_ID = 156
    const val NEWS_IMAGE_RATIO = 2.18
    const val EXTRA_WEB_URL = "EXTRA_WEB_URL"
    const val EXTRA_WEB_TITLE = "EXTRA_WEB_TITLE"
    const val EXTRA_WEB_CART_CATEGORY = "EXTRA_WEB_CART_CATEGORY"
    const val EXTRA_TABLE_SIZE_ID = "EXTRA_TABLE_SIZE_ID"
    const val URL_GIFT_CARD = "$URL_COMMON/gift-sert/?hideTopBar=1"
}
