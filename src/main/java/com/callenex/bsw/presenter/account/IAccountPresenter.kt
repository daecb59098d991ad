/*
 * Declares the account presenter contract that an account screen calls into: it attaches a
 * personal view or an orders view, takes a network account API, and exposes login, sign-up,
 * logout, profile and password changes, subscription toggling and password restore. It also covers
 * loading local or remote orders, cancelling and searching orders, and reading the current token.
 */
package com.callenex.bsw.presenter.account

import com.callenex.bsw.network.NetworkAccountApiInterface
import com.callenex.bsw.view.personal.OrdersView
import com.callenex.bsw.view.personal.PersonalView

interface IAccountPresenter {
    fun onViewCreated(view: PersonalView)
    fun onViewOrderCreated(view: OrdersView)
    fun onError(throwable: Throwable?)
    fun onDestroy()
    fun setApiInterface(apiInterface: NetworkAccountApiInterface)
    fun login(username: CharSequence, password: CharSequence)
    fun signUp(email: CharSequence, firstName: CharSequence, lastName: CharSequence, phone: CharSequence, subscribe: Boolean)
    fun checkAuthUser()
    fun loadLocalUserData()
    fun loadLocalOrders(active: Int)
    fun loadRemoteOrders(active: Int)
    fun logout()
    fun changeSubscribe(value: Boolean)
    fun restorePassword(email: CharSequence)
    fun saveNewUserInfo(email: CharSequence, firstName: CharSequence, lastName: CharSequence, phone: CharSequence)
    fun saveNewPassword(oldPassword: CharSequence, newPassword: CharSequence)
    /**
     * Returns the token synchronously, unlike the other members, which report results through the
     * attached views.
     */
    fun getCurrentToken(): CharSequence
    fun cancelOrder(orderId: Int)
    fun findOrder(text: CharSequence, searchTypePosition: Int)
}
