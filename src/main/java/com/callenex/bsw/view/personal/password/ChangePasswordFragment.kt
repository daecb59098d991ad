/*
 * Lets the user change their password by checking three fields and passing the old and new values
 * to the account presenter. Setup happens in onViewCreated: injection fills the presenter and API
 * fields, the API goes to the presenter, then the fragment registers itself as the presenter's
 * view. A save click runs nested validation of the old, new and repeated fields, and only a full
 * pass with matching new values shows progress and sends the request. The presenter replies
 * through savedData or onError, and both hide the progress bar again.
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

class ChangePasswordFragment : NavigationFragment(), PersonalView {

    /**
     * This is lateinit and is filled only by inject(), so using it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var accountPresenter: IAccountPresenter

    @Inject lateinit var apiInterface: NetworkAccountApiInterface

    private fun inject() = AppDelegate.component.inject(this)

    override fun onDestroy() {
        super.onDestroy()
        accountPresenter.onDestroy()
    }

    /**
     * This hides the progress bar shown by a save click before showing the error.
     */
    override fun onError(throwable: Throwable?) {
        hideProgressBar()
        showErrorMessage(throwable)
    }

    override fun onResume() {
        super.onResume()
        // This call is made on every resume as well as in onViewCreated, so on first display the
        // presenter gets this view twice.
        accountPresenter.onViewCreated(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        inject()

        // The API is set before the view registers and before any save click can reach
        // saveNewPassword.
        accountPresenter.setApiInterface(apiInterface)

        accountPresenter.onViewCreated(this)

        view.findViewById<Button>(R.id.password_save_button)?.setOnClickListener {
            val oldEdit = view.findViewById<EditText>(R.id.password_input_old)
            val newEdit = view.findViewById<EditText>(R.id.password_input_new)
            val reEdit = view.findViewById<EditText>(R.id.password_input_re)

            // Each passwordValidate gets a success lambda with the checked value and a failure
            // lambda that marks the field. A field is checked only after the one before it passes,
            // so if old passes and new fails, only the new field is marked and the repeat is never
            // checked.
            TextValidator.passwordValidate(oldEdit?.text, { oldPassword ->
                TextValidator.passwordValidate(newEdit?.text, { newPassword ->
                    val reWrong = view.findViewById<TextView>(R.id.password_input_re_wrong)


                    TextValidator.passwordValidate(reEdit?.text, { newPasswordRe ->
                        if (newPassword.toString() == newPasswordRe.toString()) {
                            showProgressBar()
                            // The progress bar stays until the presenter calls savedData or
                            // onError.
                            accountPresenter.saveNewPassword(oldPassword, newPassword)

                        } else {
                            ViewUtils.setWrongText(reEdit, reWrong, resources.getString(R.string.common_text_error_notEqualsPassword))
                            ViewUtils.setTextChangedListener(reEdit, reWrong)

                        }
                    }, {
                        ViewUtils.setWrongText(reEdit, reWrong, resources.getString(R.string.common_text_error_wrongPassword))
                        ViewUtils.setTextChangedListener(reEdit, reWrong)
                    })


                }, {
                    val newWrong = view.findViewById<TextView>(R.id.password_input_new_wrong)
                    ViewUtils.setWrongText(newEdit, newWrong, resources.getString(R.string.common_text_error_wrongPassword))
                    ViewUtils.setTextChangedListener(newEdit, newWrong)
                })
            }, {
                val oldWrong = view.findViewById<TextView>(R.id.password_input_old_wrong)
                ViewUtils.setWrongText(oldEdit, oldWrong, resources.getString(R.string.common_text_error_wrongPassword))
                ViewUtils.setTextChangedListener(oldEdit, oldWrong)
            })
        }
    }

    override fun savedData(msg: String?) {
        hideProgressBar()
        // A null message only hides the progress bar and shows no notice.
        msg?.let { notifyInfoMessage(msg) }
    }

    /**
     * These are empty because this screen uses neither user info nor the auth form.
     */
    override fun loadUserInfo(info: UserInfo?) {}

    override fun setupAuthForm(error: String?) {}

    override fun buildNavigation(): NavigationBuilder<*> = AutoLayoutNavigationBuilder
        .navigation(R.layout.fragment_change_password)
        .includeToolbar()
        .emptyToolbar()
        .excludeBottomNavigation() // hide default bottom menu
        .toolbarLeftAction(NavigationTopItemType.LEFT_BACK, View.OnClickListener { (context as Activity).onBackPressed() })
}
