/*
 * Declares the catalogue endpoints: news, categories, products, recommendations, reviews, size
 * tables, a photo upload, admission requests and the version check. Every path is
 * DEFAULT_PARAM_ROUTE plus a route name. @Query values are therefore appended after the existing
 * route parameter, and @Field values go into a form body. Most methods return RxJava 1 Observables
 * through a call adapter. getProductsTest and getAppVersionTest return Retrofit Call objects for
 * the same routes, which the caller runs with execute or enqueue.
 */
package com.callenex.bsw.network

import com.callenex.bsw.data.model.NewsItem
import com.callenex.bsw.data.model.SearchItem
import com.callenex.bsw.data.model.ServerResponse
import com.callenex.bsw.data.model.SizeTable
import com.callenex.bsw.data.model.category.CategoryItem
import com.callenex.bsw.data.model.product.ProductAction
import com.callenex.bsw.data.model.product.ProductItem
import com.callenex.bsw.data.model.product.ProductReview

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

import rx.Observable

interface NetworkApiInterface {

    /**
     * NetworkPurchaseApiInterface declares this same route with the same two parameters.
     */
    @GET(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_ACTIONS)
    fun getActions(@Query("action") action: String,@Query("id") id: Int): Observable<List<ProductAction>>

    @FormUrlEncoded
    @POST(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_SEARCH)
    fun getSearchResult(@Field("text") text: CharSequence): Observable<List<SearchItem>>

    @GET(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_NEWS)
    fun getNews(): Observable<List<NewsItem>>

    @GET(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_CATEGORIES)
    fun getCategories(): Observable<List<CategoryItem>>

    @GET(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_INDEX_CATEGORIES)
    fun getIndexCategories(): Observable<List<CategoryItem>>

    @GET(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_PRODUCTS)
    fun getProducts(@Query("id") id: Int): Observable<List<ProductItem>>

    /**
     * Sends the same request as getProducts, but the returned Call can be run synchronously with
     * execute instead of being subscribed to.
     */
    @GET(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_PRODUCTS)
    fun getProductsTest(@Query("id") id: Int): Call<List<ProductItem>>

    /**
     * The Kotlin default is applied at the call site, so a caller that omits type still sends
     * type=android in the query.
     */
    @GET(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_VERSION)
    fun getAppVersion(@Query("type") type: String = "android"): Observable<ServerResponse>

    @GET(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_VERSION)
    fun getAppVersionTest(@Query("type") type: String = "android"): Call<ServerResponse>

    /**
     * Retrofit drops each null parameter from the query, so a product can be requested by
     * productId and colorId, by offerId alone, or by any mix of them.
     */
    @GET(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_PRODUCT)
    fun getProduct(@Query("productId") productId: Int?,
                   @Query("colorId") colorId: Int?,
                   @Query("gender") gender: Int?,
                   @Query("offerId") offerId: Int?): Observable<ProductItem>

    @GET(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_INSTA_IMAGES)
    fun getInstaImagesOfProduct(@Query("productId") productId: Int,
                               @Query("colorId") colorId: Int): Observable<List<String>>

    /**
     * Both ids are nullable and are left out of the query when null.
     */
    @GET(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_R_PRODUCTS_BY_PRODUCT_ID)
    fun getRecommendedProductsByProductId(@Query("productId") productId: Int?,
                                          @Query("colorId") colorId: Int?): Observable<List<ProductItem>>

    @GET(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_R_PRODUCTS_BY_CATEGORY_ID)
    fun getRecommendedProductsByCategoryId(@Query("id") id: Int): Observable<List<ProductItem>>

    @Multipart
    @POST(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_INSTA_CREATE_IMAGE)
    fun sendPhotoOfInsta(@Part file: MultipartBody.Part,
                         @Part("productId") productId: RequestBody,
                         @Part("colorId") colorId: RequestBody): Observable<ServerResponse>

    @FormUrlEncoded
    @POST(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_CREATE_REVIEW)
    fun sendReviewOfProduct(@Field("productId") productId: Int,
                            @Field("colorId") colorId: Int,
                            @Field("name") name: CharSequence,
                            @Field("text") text: CharSequence,
                            @Field("rating") rating: Int): Observable<ServerResponse>

    @GET(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_TABLE_SIZES)
    fun getTableSizeById(@Query("id") id: Int): Observable<SizeTable>

    /**
     * page and length are passed through unchecked as query values.
     */
    @GET(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_REVIEWS)
    fun getReviewsOfProduct(@Query("productId") productId: Int,
                            @Query("colorId") colorId: Int,
                            @Query("page") page: Int,
                            @Query("length") length: Int): Observable<List<ProductReview>>

    @GET(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_PRODUCT_SIZES)
    fun getProductSizes(@Query("id") id: Int): Observable<List<ProductItem>>

    /**
     * Unlike most account calls, this one sends a token but no deviceId.
     */
    @FormUrlEncoded
    @POST(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_SEND_ADMISSION)
    fun sendAdmissionOfProduct(@Field("name") name: CharSequence,
                               @Field("phone") phone: CharSequence,
                               @Field("email") email: CharSequence,
                               @Field("offerId") offerId: Int,
                               @Field("token") token: CharSequence): Observable<ServerResponse>

    /**
     * Returns the raw body as a String, which needs a converter on the Retrofit instance that can
     * produce String. type defaults to android, as in getAppVersion.
     */
    @FormUrlEncoded
    @POST(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_ADMITAD)
    fun sendAdmitAdUrl(@Field("admitadurl") admitadurl: String, @Field("deviceId") deviceId: String, @Field("type") type: String = "android"): Observable<String>

}
