/*
 * Declares the account endpoints for login, sign-up, profile, password, newsletter and order
 * calls. Each method is a form-encoded POST to DEFAULT_PARAM_ROUTE plus a route name, so the route
 * travels as a query parameter and the listed fields form the body. Most calls send token and
 * deviceId. login, restorePassword and signUp send no token, logout sends no deviceId, and
 * findOrder sends neither. Results arrive as RxJava 1 Observables, so the Retrofit instance needs
 * a matching call adapter.
 */
package com.callenex.bsw.network

import com.callenex.bsw.data.model.account.AServerResponse
import com.callenex.bsw.data.model.order.OrderItem
import com.callenex.bsw.data.model.order.OrderStatusesItem

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import rx.Observable

interface NetworkAccountApiInterface {

    /**
     * The constants join into a relative path such as index.php?route=api/v4/cancel, which
     * Retrofit resolves against its base URL.
     */
    @FormUrlEncoded
    @POST(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_CANCEL_ORDER)
    fun cancelOrder(@Field("orderId") orderId: Int,
                    @Field("token") token: CharSequence,
                    @Field("deviceId") deviceId: CharSequence): Observable<AServerResponse>

    @FormUrlEncoded
    @POST(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_CHANGE_SUBSCRIBE)
    fun changeSubscribe(@Field("newsletter") newsletter: CharSequence,
                        @Field("token") token: CharSequence,
                        @Field("deviceId") deviceId: CharSequence): Observable<AServerResponse>

    /**
     * All three fields are nullable, and Retrofit leaves out any field passed as null, so a lookup
     * can send only one of orderId, phone or trackId.
     */
    @FormUrlEncoded
    @POST(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_FIND_ORDER)
    fun findOrder(@Field("orderId") orderId: CharSequence?,
                  @Field("phone") phone: CharSequence?,
                  @Field("trackId") trackId: CharSequence?): Observable<List<OrderStatusesItem>>

    /**
     * The date Long is sent as its decimal text in the form body, and the answer is a plain list
     * of orders.
     */
    @FormUrlEncoded
    @POST(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_ORDERS)
    fun getOrders(@Field("email") email: CharSequence,
                  @Field("token") token: CharSequence,
                  @Field("deviceId") deviceId: CharSequence,
                  @Field("date") date: Long): Observable<List<OrderItem>>

    @FormUrlEncoded
    @POST(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_GET_USER_INFO)
    fun getUserInfo(@Field("token") token: CharSequence,
                    @Field("deviceId") deviceId: CharSequence): Observable<AServerResponse>

    @FormUrlEncoded
    @POST(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_LOGIN)
    fun login(@Field("username") username: CharSequence,
              @Field("password") password: CharSequence,
              @Field("deviceId") deviceId: CharSequence): Observable<AServerResponse>

    @FormUrlEncoded
    @POST(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_LOGOUT)
    fun logout(@Field("token") token: CharSequence): Observable<AServerResponse>

    @FormUrlEncoded
    @POST(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_RESTORE_PASSWORD)
    fun restorePassword(@Field("email") email: CharSequence,
                        @Field("deviceId") deviceId: CharSequence): Observable<AServerResponse>

    /**
     * The Kotlin parameter oldPassword travels under the form key password, next to newPassword.
     */
    @FormUrlEncoded
    @POST(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_SET_NEW_PASSWORD)
    fun setNewPassword(@Field("email") email: CharSequence,
                       @Field("password") oldPassword: CharSequence,
                       @Field("newPassword") newPassword: CharSequence,
                       @Field("token") token: CharSequence,
                       @Field("deviceId") deviceId: CharSequence): Observable<AServerResponse>

    /**
     * Here phone goes out as telephone and subscribe as newsletter. saveUserInfo uses the same
     * keys and adds a token, and signUp sends no password field.
     */
    @FormUrlEncoded
    @POST(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_SIGN_UP)
    fun signUp(@Field("email") email: CharSequence,
               @Field("firstname") firstName: CharSequence,
               @Field("lastname") lastName: CharSequence,
               @Field("telephone") phone: CharSequence,
               @Field("newsletter") subscribe: CharSequence,
               @Field("deviceId") deviceId: CharSequence): Observable<AServerResponse>

    @FormUrlEncoded
    @POST(NetworkConstants.DEFAULT_PARAM_ROUTE + NetworkConstants.ROUTE_SAVE_USER_INFO)
    fun saveUserInfo(@Field("email") email: CharSequence,
                     @Field("firstname") firstName: CharSequence,
                     @Field("lastname") lastName: CharSequence,
                     @Field("telephone") phone: CharSequence,
                     @Field("token") token: CharSequence,
                     @Field("deviceId") deviceId: CharSequence): Observable<AServerResponse>
}
