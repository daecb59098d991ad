/*
 * Runs account and order requests against a remote API, keeps the signed-in account in Realm, and
 * reports results to a personal view and an orders view. Each operation reads the stored Account
 * for its token and email, starts one RxJava request on the IO scheduler, and delivers the outcome
 * on the Android main thread. Login, sign-up, the user-info check and logout first pass each
 * response through writeToRealm on the computation scheduler, which stores or wipes the local
 * session before the view sees it. All requests share one subscription slot, so starting any
 * request cancels whichever one is still running. setApiInterface must be called before any
 * network method.
 */
package com.callenex.bsw.presenter.account

import android.annotation.SuppressLint

import com.callenex.bsw.data.model.ResponseType
import com.callenex.bsw.data.model.account.AServerResponse
import com.callenex.bsw.data.model.account.Account
import com.callenex.bsw.data.model.account.UserInfo
import com.callenex.bsw.data.model.order.OrderItem
import com.callenex.bsw.data.model.order.OrdersStorage
import com.callenex.bsw.network.NetworkAccountApiInterface
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.personal.OrdersView
import com.callenex.bsw.view.personal.PersonalView
import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.hasPrimaryKey
import com.vicpin.krealmextensions.initPk
import com.vicpin.krealmextensions.isAutoIncrementPK
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.realm
import com.vicpin.krealmextensions.save
import com.vicpin.krealmextensions.transaction

import io.realm.Realm

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AccountPresenterImpl : IAccountPresenter {

    /**
     * Set through setApiInterface. Every network method dereferences it with !!, so calling one
     * before it is set throws a NullPointerException.
     */
    private var apiInterface: NetworkAccountApiInterface? = null

    /**
     * Holds the single in-flight request. Each network method unsubscribes it before replacing it,
     * so a late response from an older call is dropped, even one started for the other view.
     */
    private var subscription: Subscription? = null
    /**
     * Only cancelled in onDestroy; no method here assigns it.
     */
    private var localSubscription: Subscription? = null

    /**
     * Views are nullable and always called with ?., so a result that arrives with no view attached
     * is silently ignored.
     */
    private var personalView: PersonalView? = null
    private var ordersView: OrdersView? = null

    override fun onViewCreated(view: PersonalView) {
        this.personalView = view
    }

    override fun onViewOrderCreated(view: OrdersView) {
        this.ordersView = view
    }

    override fun setApiInterface(apiInterface: NetworkAccountApiInterface) {
        this.apiInterface = apiInterface
    }

    /**
     * Cancels pending requests so that no callback reaches a view after teardown; the view
     * references themselves stay set.
     */
    override fun onDestroy() {
        subscription?.unsubscribe()
        localSubscription?.unsubscribe()
    }

    /**
     * Returns an empty string when no account is stored or it has no token, because readFromRealm
     * falls back to a fresh Account.
     */
    override fun getCurrentToken(): CharSequence {
        return readFromRealm().token ?: ""
    }

    override fun loadLocalUserData() {
        // Shows the locally stored user info without a network call; this can be null when nobody
        // is signed in.
        personalView?.loadUserInfo(readFromRealm().userInfo)
    }

    /**
     * Chooses between the sign-in form and a server refresh of the profile. With no stored user
     * info or an empty token, it shows the form at once and makes no request. Otherwise the server
     * answer passes through writeToRealm first, and only then does the view see it.
     */
    override fun checkAuthUser() {
        val account = readFromRealm()
        var token: CharSequence = account.token ?: ""

        if (account.userInfo == null || token.isEmpty()) {
            personalView?.setupAuthForm()
        } else {
            subscription?.unsubscribe()
            subscription = apiInterface!!.getUserInfo(token = token.toString(), deviceId = AppDelegate.deviceId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .flatMap { response -> writeToRealm(response) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        when (response.enumStatus) {
                            ResponseType.OK -> {
                                personalView?.loadUserInfo(response.userInfo)
                            }
                            // By this point writeToRealm has already cleared the stored token and
                            // user info, so the next check will also go straight to the form.
                            ResponseType.ERROR -> {
                                personalView?.setupAuthForm()
                            }
                            else -> { }
                        }
                    }, { e ->
                        personalView?.onError(e)
                        CustomLogger.reportError("AccountPresenterImpl.checkAuthUser", e)
                    })
        }
    }

    /**
     * Empty; errors from requests go to the view's own onError instead.
     */
    override fun onError(throwable: Throwable?) {
    }

    /**
     * Sends the credentials with the device id. On OK, writeToRealm has already saved the
     * response's user info and token before the view shows them. On ERROR, the server message is
     * shown on the auth form.
     */
    override fun login(username: CharSequence, password: CharSequence) {
        subscription?.unsubscribe()

        subscription = apiInterface!!.login(username = username.toString(), password = password.toString(),
                deviceId = AppDelegate.deviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap { response -> writeToRealm(response) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when(response.enumStatus) {
                        ResponseType.OK -> {
                            personalView?.loadUserInfo(info = response.userInfo)
                            // Passes the presenter itself as the last argument of the
                            // screen-action log.
                            CustomLogger.screenAction("Signin screen", "Login", "Click", "Login user", this)
                        }
                        ResponseType.ERROR -> {
                            personalView?.setupAuthForm(response.message)
                        }
                        else -> { }
                    }
                }, { e ->
                    personalView?.onError(e)
                    CustomLogger.reportError("AccountPresenterImpl.login", e)
                })

    }

    /**
     * Clears the local session immediately rather than waiting for the server. Deleting all
     * UserInfo rows comes first. The account is then read so that its token still goes into the
     * logout request, because the token argument is evaluated before the account is cleared below.
     */
    override fun logout() {
        UserInfo().deleteAll()

        val account = readFromRealm()
        subscription?.unsubscribe()

        subscription = apiInterface!!.logout(token = account.token ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap { response -> writeToRealm(response) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    personalView?.setupAuthForm(response.message)
                }, { e ->
                    personalView?.onError(e)
                    CustomLogger.reportError("AccountPresenterImpl.logout", e)
                })

        // These lines run synchronously right after the request starts, so the local session and
        // cached orders are gone even if the logout request later fails.
        account.userInfo = null
        account.token = null
        account.save()

        // Resets the order cache to timestamp 0 with an empty item list, then saves it.
        val storage = readOrderStorageFromRealm()
        storage.timestamp = 0
        storage.items.clear()
        storage.save()
    }

    /**
     * The response is not written to Realm. On OK the view gets the server message or a fixed
     * default text. On ERROR the message is wrapped in an IllegalStateException.
     */
    override fun restorePassword(email: CharSequence) {
        subscription?.unsubscribe()

        subscription = apiInterface!!.restorePassword(email.toString(), AppDelegate.deviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.enumStatus) {
                        ResponseType.OK -> {
                            personalView?.savedData(response.message ?: "Пароль был выслан на Ваш E-mail")
                        }
                        ResponseType.ERROR -> {
                            personalView?.onError(IllegalStateException(response.message))
                        }
                        else -> { }
                    }

                }, { e ->
                    personalView?.onError(e)
                    CustomLogger.reportError("AccountPresenterImpl.restorePassword", e)
                })
    }

    /**
     * Identifies the user by the stored email and token, sending an empty string for either one
     * when it is not stored. Local data is not changed on success.
     */
    override fun saveNewPassword(oldPassword: CharSequence, newPassword: CharSequence) {

        val account = readFromRealm()
        subscription?.unsubscribe()

        subscription = apiInterface!!.setNewPassword(account.userInfo?.email ?: "", oldPassword, newPassword,
                account.token ?: "", AppDelegate.deviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.enumStatus) {
                        ResponseType.OK -> {
                            personalView?.savedData(response.message ?: "Новый пароль сохранен")
                        }
                        ResponseType.ERROR -> {
                            personalView?.onError(IllegalStateException(response.message))
                        }
                        else -> { }
                    }
                }, { e ->
                    personalView?.onError(e)
                    CustomLogger.reportError("AccountPresenterImpl.saveNewPassword", e)
                })
    }

    /**
     * The subscribe flag is sent as "1" or "0". On OK the view receives an empty message. The
     * response still passes through writeToRealm, so any user info and token it carries are
     * stored.
     */
    override fun signUp(email: CharSequence, firstName: CharSequence, lastName: CharSequence, phone: CharSequence, subscribe: Boolean) {
        subscription?.unsubscribe()

        subscription = apiInterface!!.signUp(email = email.toString(), firstName = firstName.toString(),
                lastName = lastName.toString(), phone = phone.toString(), subscribe = if(subscribe) "1" else "0",
                deviceId = AppDelegate.deviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap { response -> writeToRealm(response) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.enumStatus) {
                        ResponseType.OK -> {
                            personalView?.savedData("")
                            CustomLogger.screenAction("Signup screen", "Register", "Click", "Register user", this)
                        }
                        ResponseType.ERROR -> {
                            personalView?.onError(IllegalStateException(response.message ?: "Ошибка регистрации"))
                        }
                        else -> { }
                    }
                }, { e ->
                    personalView?.onError(e)
                    CustomLogger.reportError("AccountPresenterImpl.signUp", e)
                })
    }

    // Листы с заказами

    override fun loadLocalOrders(active: Int) {

    }

    /**
     * Fetches the user's orders with date 0 and shows them sorted by their dd.MM.yyyy date, parsed
     * in UTC. The list goes straight to the orders view and is not cached in Realm.
     */
    @SuppressLint("SimpleDateFormat")
    override fun loadRemoteOrders(active: Int) {

        val account = readFromRealm()
        val formatter = SimpleDateFormat("dd.MM.yyyy")
        formatter.timeZone = TimeZone.getTimeZone("UTC");

        subscription?.unsubscribe()
        subscription = apiInterface!!.getOrders(email = account.userInfo?.email ?: "", token = account.token ?: "",
                deviceId = AppDelegate.deviceId(), date = 0)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { list ->
                    // Newest first; unparsable dates count as now
                    list.sortedWith(Comparator { o1, o2 ->
                        val l1 = try { formatter.parse(o2.date).time } catch (e: Exception) { Date().time }
                        // Parsing o2 into l1 and o1 into l2 reverses the natural order. If o1
                        // parses to 1000 ms and o2 to 2000 ms, then l1 is 2000 and l2 is 1000, the
                        // result is positive, and o1 sorts after the newer o2.
                        val l2 = try { formatter.parse(o1.date).time } catch (e: Exception) { Date().time }
                        l1.compareTo(l2)
                    })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    ordersView?.loadLocalOrderItems(list)
                }, { e ->
                    ordersView?.onError(e)
                    CustomLogger.reportError("AccountPresenterImpl.loadRemoteOrders", e)
                })

    }

    /**
     * On OK the view gets the cancelled id and the server message or a default. Nothing is removed
     * from the local order cache here.
     */
    override fun cancelOrder(orderId: Int) {

        val account = readFromRealm()
        subscription?.unsubscribe()

        subscription = apiInterface!!.cancelOrder(orderId, token = account.token ?: "", deviceId = AppDelegate.deviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.enumStatus) {
                        ResponseType.OK -> {
                            ordersView?.canceledOrder(orderId, response.message ?: "Заказ отменен")
                        }
                        ResponseType.ERROR -> {
                            ordersView?.onError(IllegalStateException(response.message))
                        }
                        else -> { }
                    }
                }, { e ->
                    ordersView?.onError(e)
                    CustomLogger.reportError("AccountPresenterImpl.cancelOrder", e)
                })
    }

    override fun findOrder(searchText: CharSequence, searchType: Int) {

        var orderNumber: CharSequence? = null
        var phone: CharSequence? = null
        var email: CharSequence? = null

        // The search type decides which single field is filled, and the other two stay null. Any
        // type other than 0, 1 or 2 sends all three as null.
        when (searchType) {
            0 -> orderNumber = searchText
            // Only the plus sign is stripped, so "+123 45" becomes "123 45"; spaces and other
            // characters remain.
            1 -> phone = searchText.toString().replace("+", "")
            // The email text is sent in the trackId parameter.
            2 -> email = searchText
        }

        subscription?.unsubscribe()

        // Unlike the other requests, this one sends no token or device id.
        subscription = apiInterface!!
                .findOrder(orderId = orderNumber, phone = phone, trackId = email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    ordersView?.loadOrderStatusesItems(list)
                }, { e ->
                    ordersView?.onError(e)
                    // The error tag includes the search text and type so that a failing query can
                    // be told apart.
                    CustomLogger.reportError("AccountPresenterImpl.findOrder [$searchText|$searchType]", e)
                })
    }

    // Настройки подписки

    override fun changeSubscribe(isSubscribed: Boolean) {
        // The account is read here on the calling thread and reused in the main-thread callback.
        // The stored subscribed flag changes only after the server answers OK, and not at all when
        // no user info is stored.
        val account = readFromRealm()
        subscription?.unsubscribe()

        subscription = apiInterface!!.changeSubscribe(if(isSubscribed) "1" else "0",
                token = account.token ?: "", deviceId = AppDelegate.deviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.enumStatus) {
                        ResponseType.OK -> {
                            val userInfo = account.userInfo
                            userInfo?.subscribed = isSubscribed
                            userInfo?.save()
                            personalView?.savedData(response.message ?: "Настройки подписки сохранены")
                        }
                        ResponseType.ERROR -> {
                            personalView?.onError(IllegalStateException(response.message))
                        }
                        else -> { }
                    }
                }, { e ->
                    personalView?.onError(e)
                    CustomLogger.reportError("AccountPresenterImpl.changeSubscribe", e)
                })
    }

    // Данные пользователя

    override fun saveNewUserInfo(email: CharSequence, firstName: CharSequence, lastName: CharSequence, phone: CharSequence) {

        // The local profile fields are overwritten with the submitted values only after an OK
        // response, so a failed save leaves the stored profile unchanged.
        val account = readFromRealm()
        subscription?.unsubscribe()

        subscription = apiInterface!!
                .saveUserInfo(email = email, firstName = firstName, lastName = lastName, phone = phone,
                        token = account.token ?: "", deviceId = AppDelegate.deviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.enumStatus) {
                        ResponseType.OK -> {
                            val userInfo = account.userInfo
                            userInfo?.email = email.toString()
                            userInfo?.firstName = firstName.toString()
                            userInfo?.lastName = lastName.toString()
                            userInfo?.phone = phone.toString()
                            userInfo?.save()
                            personalView?.savedData(response.message ?: "Данные успешно сохранены")
                        }
                        ResponseType.ERROR -> {
                            personalView?.onError(IllegalStateException(response.message))
                        }
                        else -> { }
                    }
                }, { e ->
                    personalView?.onError(e)
                    CustomLogger.reportError("AccountPresenterImpl.saveNewUserInfo", e)
                })
    }

    // Внутренние work-методы

    private fun readFromRealm(): Account {
        // Never returns null. With no stored Account it returns a new unsaved one, which is
        // persisted the first time a caller saves it.
        return Account().queryFirst() ?: Account()
    }

    /**
     * Applies a server response to the local session and emits the same response again, so it can
     * sit inside flatMap. Statuses other than OK and ERROR change nothing.
     */
    private fun writeToRealm(serverResponse: AServerResponse): Observable<AServerResponse> {
        val account = readFromRealm()

        when (serverResponse.enumStatus) {
            ResponseType.OK -> {
                serverResponse.userInfo?.save()
                // A response without a token keeps the previous token, while its user info
                // replaces the stored one even when that user info is null.
                account.token = serverResponse.token ?: account.token
                account.userInfo = serverResponse.userInfo
                account.save()
            }
            // Wipes all UserInfo rows and clears the account's user info and token, which signs
            // the user out locally.
            ResponseType.ERROR -> {
                UserInfo().deleteAll()

                account.userInfo = null
                account.token = null
                account.save()
            }
            else -> { }
        }

        return Observable.just(serverResponse)
    }

    private fun readOrderStorageFromRealm(): OrdersStorage {
        // Like readFromRealm, it falls back to a new unsaved OrdersStorage.
        return OrdersStorage().queryFirst() ?: OrdersStorage()
    }

    /**
     * Writes order items into Realm and then records them in the order cache.
     */
    private fun writeToRealm(items: List<OrderItem>): Observable<List<OrderItem>> {
        if (items.size > 0) {
            // Uses the Realm configured for OrderItem when one is registered, and the default
            // instance otherwise.
            val realm = RealmConfigStore.fetchConfiguration(OrderItem::class.java)?.realm() ?: Realm.getDefaultInstance()
            realm.transaction { txRealm ->
                if (items.first().isAutoIncrementPK()) items.initPk(txRealm)
                for (item in items) {
                    // Items that have a primary key are upserted; the others are inserted as new
                    // rows.
                    if (item.hasPrimaryKey(txRealm)) txRealm.copyToRealmOrUpdate<OrderItem>(item)
                    else txRealm.copyToRealm(item)
                }
            }
        }

        // Runs even for an empty list, so the timestamp still moves to the current time.
        val storage = readOrderStorageFromRealm()
        storage.timestamp = System.currentTimeMillis()
        // Items are matched by orderId, and an item already in the cache is neither added again
        // nor updated. For example, a cache holding ids 1 and 2 with input ids 2 and 3 ends up
        // holding 1, 2 and 3.
        for (item in items) if (storage.items.find { it.orderId == item.orderId } == null) storage.items.add(item)
        storage.save()

        return Observable.just(items)
    }
}
