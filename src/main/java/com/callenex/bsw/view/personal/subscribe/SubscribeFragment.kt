/*
 * Shows an account screen with a subscription switch and sends each toggle to the account
 * presenter. After injection, the fragment passes the API interface to the presenter, registers
 * itself as the presenter's view, shows the progress bar and asks for local user data.
 * loadUserInfo hides the bar and sets the switch from UserInfo.subscribed before attaching a
 * listener, which shows the bar and calls changeSubscribe with the new state. savedData and
 * onError hide the bar again and show the message or the error.
 */
package com.callenex.bsw.view.personal.subscribe

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Switch
import com.callenex.bsw.R
import com.callenex.bsw.data.model.account.UserInfo
import com.callenex.bsw.network.NetworkAccountApiInterface
import com.callenex.bsw.presenter.account.IAccountPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.view.common.NavigationFragmentWrapper
import com.callenex.bsw.view.constants.NavigationBottomItemType
import com.callenex.bsw.view.constants.NavigationTopItemType
import com.callenex.bsw.view.extensions.hideProgressBar
import com.callenex.bsw.view.extensions.notifyInfoMessage
import com.callenex.bsw.view.extensions.showErrorMessage
import com.callenex.bsw.view.extensions.showProgressBar
import com.callenex.bsw.view.personal.PersonalView
import com.callenex.navigation.AutoLayoutNavigationBuilder
import com.callenex.navigation.NavigationBuilder
import javax.inject.Inject

@SuppressLint("ValidFragment")
class SubscribeFragment : NavigationFragmentWrapper(), PersonalView {

    @Inject lateinit var apiInterface: NetworkAccountApiInterface
    @Inject lateinit var accountPresenter : IAccountPresenter

    private fun inject() {
        AppDelegate.component.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        accountPresenter.onDestroy()
    }

    override fun onError(throwable: Throwable?) {
        hideProgressBar()
        showErrorMessage(throwable)
    }

    override fun onResume() {
        super.onResume()
        accountPresenter.onViewCreated(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inject()
        accountPresenter.setApiInterface(apiInterface)
        accountPresenter.onViewCreated(this)
        // The bar shown here is hidden in loadUserInfo or in onError.
        showProgressBar()
        accountPresenter.loadLocalUserData()
    }

    override fun loadUserInfo(info: UserInfo?) {
        hideProgressBar()
        // A null info still hides the bar but leaves the switch unset and without a listener.
        info?.let {
            val switch = view?.findViewById<Switch>(R.id.switch_subscribe)
            // Assigning isChecked before the listener is attached keeps the first load from
            // calling changeSubscribe.
            switch?.isChecked = it.subscribed
            switch?.setOnCheckedChangeListener { _, isChecked ->
                showProgressBar()
                accountPresenter.changeSubscribe(isChecked)
            }
        }
    }

    override fun savedData(msg: String?) {
        hideProgressBar()
        msg?.let { notifyInfoMessage(it) }
    }

    override fun setupAuthForm(error: String?) {

    }

    /**
     * The bottom bar stays visible with ACCOUNT selected, and the toolbar shows the subscribe
     * title.
     */
    override fun buildNavigation(): NavigationBuilder<*> {
        return AutoLayoutNavigationBuilder
                .navigation(R.layout.fragment_subscribe)
                .includeToolbar()
                .currentBottomBarItem(NavigationBottomItemType.ACCOUNT)
                .includeBottomNavigation()
                .toolbarTitleRes(R.string.nav_item_subscribe)
                .toolbarLeftAction(NavigationTopItemType.LEFT_BACK) {
                    (context as Activity).onBackPressed()
                }
    }

}
