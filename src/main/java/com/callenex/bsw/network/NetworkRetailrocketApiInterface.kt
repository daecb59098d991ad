/*
 * Requests recommendation lists that are answered in XML and parsed into ArrayOfRecommendation,
 * which needs an XML converter on the Retrofit instance. The paths come straight from the RROCKET
 * constants without DEFAULT_PARAM_ROUTE, so the base URL of the Retrofit instance must serve them.
 */
package com.callenex.bsw.network

import com.callenex.bsw.data.model.xml.ArrayOfRecommendation

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

import rx.Observable

interface NetworkRetailrocketApiInterface {

    /**
     * The query keys are plural, but each method sends a single Int id.
     */
    @GET(NetworkConstants.RROCKET_POPULAR_OF_CATEGORY_URL)
    @Headers("Content-Type: application/xml", "Accept: application/xml")
    fun getRecommendedByCategoryId(@Query("categoryIds") categoryId: Int): Observable<ArrayOfRecommendation>

    @GET(NetworkConstants.RROCKET_RELATED_OF_PRODUCT_URL)
    @Headers("Content-Type: application/xml", "Accept: application/xml")
    fun getRecommendedByProductId(@Query("itemIds") itemIds: Int): Observable<ArrayOfRecommendation>
}
