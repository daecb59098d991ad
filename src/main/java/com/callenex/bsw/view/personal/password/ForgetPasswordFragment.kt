/*
 * Shows a screen where the user enters an email to restore a password, prefilled from stored user
 * data. The fragment injects its API interface and account presenter, passes the API to the
 * presenter, registers itself as the presenter's view and asks for local user data. Pressing the
 * restore button runs the email text through TextValidator, and the PersonalView callbacks hide
 * the progress bar again.
 */
package com.callenex.bsw.view.personal.password

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.data.model.account.UserInfo
import com.callenex.bsw.network.NetworkAccountApiInterface
import com.callenex.bsw.presenter.account.IAccountPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.utils.TextValidator
import com.callenex.bsw.utils.ViewUtils
import com.callenex.bsw.view.constants.NavigationTopItemType
import com.callenex.bsw.view.extensions.hideProgressBar
import com.callenex.bsw.view.extensions.notifyInfoMessage
import com.callenex.bsw.view.extensions.showErrorMessage
import com.callenex.bsw.view.extensions.showProgressBar
import com.callenex.bsw.view.personal.PersonalView
import com.callenex.navigation.AutoLayoutNavigationBuilder
import com.callenex.navigation.NavigationBuilder
import com.callenex.navigation.NavigationFragment
import javax.inject.Inject

class ForgetPasswordFragment : NavigationFragment(), PersonalView {

    @Inject
    lateinit var apiInterface : NetworkAccountApiInterface

    @Inject
    lateinit var accountPresenter: IAccountPresenter

    private fun inject() {
        AppDelegate.component.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        accountPresenter.onDestroy()
    }

    override fun onError(throwable: Throwable?) {
        // Hides the progress bar that a restore request started before showing the error.
        hideProgressBar()
        showErrorMessage(throwable)
    }

    override fun onResume() {
        super.onResume()
        // Registers this view again on every resume, such as after returning from another screen.
        // On first display, onViewCreated has already done this.
        accountPresenter.onViewCreated(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inject()
        // The order matters here: inject() fills apiInterface, the presenter receives it, and this
        // view is registered before any data is requested.
        accountPresenter.setApiInterface(apiInterface)
        accountPresenter.onViewCreated(this)
        accountPresenter.loadLocalUserData()

        val email = view.findViewById<EditText>(R.id.account_email)

        val forgetPasswordButton = view.findViewById<Button>(R.id.password_restore_button)
        forgetPasswordButton?.let { forgetPassword ->
            forgetPassword.setOnClickListener {
                // A missing field gives a null text. The first block passes its argument to
                // restorePassword, and the second writes the wrong-email string into
                // account_email_wrong and adds a text-changed listener to the field.
                TextValidator.emailValidate(
                        email?.text,
                        {
                            showProgressBar()
                            accountPresenter.restorePassword(it)
                        },
                        {
                            val textEmailWrong = view.findViewById<TextView>(R.id.account_email_wrong)
                            ViewUtils.setWrongText(email, textEmailWrong, resources.getString(R.string.common_text_error_wrongEmail))
                            ViewUtils.setTextChangedListener(email, textEmailWrong)
                        }
                )
            }
        }

    }

    override fun loadUserInfo(info: UserInfo?) {
        // Only a non-null email overwrites the field. If the fragment's view is already gone, view
        // is null and nothing is set.
        if (info?.email != null) {
            view?.findViewById<EditText>(R.id.account_email)?.setText(info.email)
        }
    }

    override fun savedData(msg: String?) {
        hideProgressBar()
        msg?.let { notifyInfoMessage(it) }
    }

    override fun setupAuthForm(error: String?) {

    }

    override fun buildNavigation(): NavigationBuilder<*> {
        // Builds a form with an empty toolbar and no bottom bar. The back arrow casts context to
        // Activity and calls onBackPressed.
        return AutoLayoutNavigationBuilder
                .navigation(R.layout.fragment_forget_password)
                .includeToolbar()
                .emptyToolbar()
                .excludeBottomNavigation()
                .toolbarLeftAction(NavigationTopItemType.LEFT_BACK) {
                    (context as Activity).onBackPressed()
                }
    }

}
