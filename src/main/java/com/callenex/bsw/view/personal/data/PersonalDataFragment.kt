/*
 * Shows the user's personal data screen inside a navigation wrapper and routes its links to
 * password and profile-editing activities. Dependencies are injected once the view exists, then
 * the presenter receives the API interface and is bound to this fragment. On every resume it is
 * rebound and asked for locally stored user data, which comes back through loadUserInfo. Errors go
 * to the shared error message, and the presenter is released in onDestroy.
 */
package com.callenex.bsw.view.personal.data

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.callenex.bsw.R
import com.callenex.bsw.data.model.account.UserInfo
import com.callenex.bsw.network.NetworkAccountApiInterface
import com.callenex.bsw.presenter.account.IAccountPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.view.common.NavigationFragmentWrapper
import com.callenex.bsw.view.constants.NavigationBottomItemType
import com.callenex.bsw.view.constants.NavigationTopItemType
import com.callenex.bsw.view.extensions.showErrorMessage
import com.callenex.bsw.view.personal.PersonalView
import com.callenex.bsw.view.personal.password.ChangePasswordActivity
import com.callenex.bsw.view.personal.password.ForgetPasswordActivity
import com.callenex.navigation.AutoLayoutNavigationBuilder
import com.callenex.navigation.NavigationBuilder

import javax.inject.Inject

class PersonalDataFragment : NavigationFragmentWrapper(), PersonalView {

    @Inject
    lateinit var accountPresenter: IAccountPresenter

    @Inject
    lateinit var apiInterface: NetworkAccountApiInterface

    private fun inject(){
        AppDelegate.component.inject(this)
    }

    /**
     * Sets the layout, a toolbar with a back action and the title, and a bottom bar with the
     * account item marked current.
     */
    override fun buildNavigation(): NavigationBuilder<*> {
        return AutoLayoutNavigationBuilder
                .navigation(R.layout.fragment_personal_data)
                .includeToolbar()
                .currentBottomBarItem(NavigationBottomItemType.ACCOUNT)
                .includeBottomNavigation()
                .toolbarTitleRes(R.string.nav_item_personalData)
                .toolbarLeftAction(NavigationTopItemType.LEFT_BACK, View.OnClickListener {
                    // The back arrow hands off to the host activity's back handling; the !! throws
                    // if the fragment is detached when tapped.
                    activity!!.onBackPressed()
                })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come before the next line, since reading an uninitialized lateinit field
        // throws.
        inject()
        accountPresenter.setApiInterface(apiInterface)
        accountPresenter.onViewCreated(this)
        val changePassword = view.findViewById<TextView>(R.id.change_password_link)
        // The safe call means a layout without this view simply gets no link.
        changePassword?.setOnClickListener {
            val intent = Intent(context, ChangePasswordActivity::class.java)
            intent.apply {
                // Each of the three launchers sets FLAG_ACTIVITY_NEW_TASK on its intent before
                // starting the activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
        }
        val forgetPassword = view.findViewById<TextView>(R.id.forget_link)
        forgetPassword?.setOnClickListener {
            val intent = Intent(context, ForgetPasswordActivity::class.java)
            intent.apply {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
        }
        val changePersonalData = view.findViewById<Button>(R.id.change_personal_data_button)
        changePersonalData?.setOnClickListener {
            val intent = Intent(context, ChangePersonalDataActivity::class.java)
            intent.apply {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
        }
    }

    override fun loadUserInfo(info: UserInfo?) {
        // A null info leaves the fields showing whatever they already held.
        if (info != null){
            view?.findViewById<TextView>(R.id.email_user_info)?.text = info.email
            view?.findViewById<TextView>(R.id.firstname_user_info)?.text = info.firstName
            view?.findViewById<TextView>(R.id.lastname_user_info)?.text = info.lastName
            view?.findViewById<TextView>(R.id.phone_user_info)?.text = info.phone
        }
    }

    override fun onResume() {
        super.onResume()
        // On first display the presenter is bound twice, here and in onViewCreated.
        accountPresenter.onViewCreated(this)
        accountPresenter.loadLocalUserData()
    }

    override fun onError(throwable: Throwable?) {
        showErrorMessage(throwable)
    }

    /**
     * savedData and setupAuthForm are required by PersonalView but do nothing on this screen.
     */
    override fun savedData(msg: String?) {
    }

    override fun setupAuthForm(error: String?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter when the fragment is destroyed.
        accountPresenter.onDestroy()
    }
}
