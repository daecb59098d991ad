/*
 * Declares the purchase step. checkstock posts the products as one form field and gets back a
 * PurchaseServerResponse that lists offers with changed prices or short stock. getActions repeats
 * the catalogue endpoint.
 */
package com.callenex.bsw.network

import com.callenex.bsw.data.model.product.ProductAction
import com.callenex.bsw.data.model.purchase.PurchaseServerResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

interface NetworkPurchaseApiInterface {

    @GET(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_ACTIONS)
    fun getActions(@Query("action") action: String, @Query("id") id: Int): Observable<List<ProductAction>>

    @FormUrlEncoded
    @POST(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_CHECK_STOCK)
    fun checkstock(@Field("products") products: CharSequence): Observable<PurchaseServerResponse>

}
