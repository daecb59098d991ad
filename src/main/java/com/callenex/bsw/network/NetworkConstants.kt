/*
 * Holds the base URLs, route names and fixed values that the Retrofit interfaces share. Each
 * interface path is built from DEFAULT_PARAM_ROUTE followed by one route constant. They are const
 * vals so they can be used inside annotation arguments.
 */
package com.callenex.bsw.network

object NetworkConstants {

    /**
     * Retrofit rejects a base URL that does not end with a slash, so both base URLs keep their
     * trailing one.
     */
    const val BASE_URL = "https://shop.example/"
    const val RROCKET_BASE_URL = "https://api.retailrocket.ru/"
    const val ROUTE_VERSION = "version"
    const val ROUTE_ACTIONS = "action2page"
    const val ROUTE_SEARCH = "search"
    const val ROUTE_CATEGORIES = "categories"
    const val ROUTE_INDEX_CATEGORIES = "indexcategories"
    const val ROUTE_NEWS = "news"
    const val ROUTE_PRODUCTS = "products"
    const val ROUTE_PRODUCT = "product"
    /**
     * This already holds the ?route= query, so DEFAULT_PARAM_ROUTE + ROUTE_LOGIN gives
     * index.php?route=api/v4/login, and any further parameter has to follow with &.
     */
    const val DEFAULT_PARAM_ROUTE = "index.php?route=api/v4/"
    const val ROUTE_INSTA_IMAGES = "instaimages"
    const val ROUTE_R_PRODUCTS_BY_PRODUCT_ID = "recommendation_product"
    const val ROUTE_R_PRODUCTS_BY_CATEGORY_ID = "recommendation_category"
    const val ROUTE_INSTA_CREATE_IMAGE = "createinstaimage"
    const val ROUTE_CREATE_REVIEW = "createreview"
    const val ROUTE_TABLE_SIZES = "tablesize"
    const val ROUTE_REVIEWS = "reviews"
    const val ROUTE_PRODUCT_SIZES = "productsfsize"
    const val ROUTE_SEND_ADMISSION = "admission"
    const val ROUTE_ADMITAD = "admitad"
    const val ROUTE_CHECK_STOCK = "checkstockprice"

    const val ROUTE_LOGIN = "login"
    const val ROUTE_LOGOUT = "logout"
    const val ROUTE_SIGN_UP = "register"
    const val ROUTE_GET_USER_INFO = "getuserinfo"
    const val ROUTE_SAVE_USER_INFO = "updatedata"
    const val ROUTE_FIND_ORDER = "findorder"
    const val ROUTE_ORDERS = "orders"
    const val ROUTE_RESTORE_PASSWORD = "forgotten"
    const val ROUTE_SET_NEW_PASSWORD = "changepassword"
    const val ROUTE_CHANGE_SUBSCRIBE = "newsletter"
    const val ROUTE_CANCEL_ORDER = "cancel"


    /**
     * The four %s slots are filled in order with token, products, deviceId and onsplayer_id, so
     * String.format arguments must follow that order.
     */
    const val ROUTE_PURCHASE = "purchase&token=%s&products=%s&deviceId=%s&type=android&onsplayer_id=%s&hideTopBar=1"


    /**
     * NetworkRetailrocketApiInterface uses these as paths directly, without DEFAULT_PARAM_ROUTE.
     */
    const val RROCKET_POPULAR_OF_CATEGORY_URL = "api/2.0/recommendation/popular/RETAILROCKET_PARTNER_ID/"
    const val RROCKET_RELATED_OF_PRODUCT_URL = "api/2.0/recommendation/related/RETAILROCKET_PARTNER_ID/"

    const val COUNT_ON_PAGE = 1000

}
