/*
 * Hosts the screen for editing the user's email, first name, last name and phone. On view creation
 * it injects its dependencies, gives the API interface to the account presenter, registers itself
 * as the presenter's view and asks for the locally stored user. The presenter answers through
 * loadUserInfo, which fills the four inputs and wires the save button. The button runs the
 * validation chain, which either shows a progress bar and asks the presenter to save, or marks the
 * first invalid field. savedData and onError both hide the progress bar again.
 */
package com.callenex.bsw.view.personal.data

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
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

class ChangePersonalDataFragment : NavigationFragment(), PersonalView {

    /**
     * Filled by inject(), so neither injected field may be read before onViewCreated has called
     * it.
     */
    @Inject
    lateinit var apiInterface: NetworkAccountApiInterface

    @Inject
    lateinit var accountPresenter: IAccountPresenter

    private fun inject() {
        AppDelegate.component.inject(this)
    }

    // Validates email, first name, last name and phone in turn; saves only when all are valid.
    private fun saveUserData(email: EditText?, firstName: EditText?, lastName: EditText?, phone: EditText?) {
        // Each validator takes the text, a success callback that receives the validated value, and
        // a failure callback. Each check runs only inside the previous one's success callback, so
        // one press flags at most one field. For example, a bad email stops the chain before any
        // name is checked.
        TextValidator.emailValidate(
            email?.text,
            {
                // Inside each success lambda the parameter shadows the EditText of the same name,
                // so saveNewUserInfo receives validated values. The failure lambdas still see the
                // EditText parameters.
                email ->
                TextValidator.nameValidate(
                    firstName?.text,
                    {
                        firstName ->
                        TextValidator.nameValidate(
                            lastName?.text,
                            {
                                lastName ->
                                TextValidator.phoneValidate(
                                    phone?.text,
                                    { phone ->
                                        showProgressBar()
                                        // The progress bar stays visible until the presenter calls
                                        // savedData or onError.
                                        accountPresenter.saveNewUserInfo(email, firstName, lastName, phone)
                                    },
                                    {
                                        // The error label is looked up at failure time; the error
                                        // text is set on the input and its label, and a
                                        // text-changed listener is attached to the pair.
                                        val phoneWrong: TextView? = view?.findViewById(R.id.phone_input_wrong)
                                        ViewUtils.setWrongText(phone, phoneWrong, resources.getString(R.string.common_text_error_wrongPhone))
                                        ViewUtils.setTextChangedListener(phone, phoneWrong)
                                    }
                                )
                            },
                            {
                                val lastNameWrong: TextView? = view?.findViewById(R.id.lastname_input_wrong)
                                ViewUtils.setWrongText(lastName, lastNameWrong, resources.getString(R.string.common_text_error_wrongLastName))
                                ViewUtils.setTextChangedListener(lastName, lastNameWrong)
                            }
                        )
                    },
                    {
                        val firstNameWrong: TextView? = view?.findViewById(R.id.firstname_input_wrong)
                        ViewUtils.setWrongText(firstName, firstNameWrong, resources.getString(R.string.common_text_error_wrongFirstName))
                        ViewUtils.setTextChangedListener(firstName, firstNameWrong)
                    }
                )
            },
            {
                val emailWrong: TextView? = view?.findViewById(R.id.email_input_wrong)
                ViewUtils.setWrongText(email, emailWrong, resources.getString(R.string.common_text_error_wrongEmail))
                ViewUtils.setTextChangedListener(email, emailWrong)
            }
        )
    }

    override fun loadUserInfo(user: UserInfo?) {
        // A null user leaves the inputs untouched and the save button without a listener, so
        // nothing can be saved.
        user?.let { user: UserInfo ->
            val etEmail: EditText? = view?.findViewById(R.id.email_input)
            etEmail?.setText(user.email)
            val etFirstName: EditText? = view?.findViewById(R.id.firstname_input)
            etFirstName?.setText(user.firstName)
            val etLastName: EditText? = view?.findViewById(R.id.lastname_input)
            etLastName?.setText(user.lastName)
            val etPhone: EditText? = view?.findViewById(R.id.phone_input)
            etPhone?.setText(user.phone)

            val btSave: Button? = view?.findViewById(R.id.data_save_button)
            // The listener keeps the EditText references found above, so saving works only after
            // user data has arrived.
            btSave?.setOnClickListener {
                // Hides the soft keyboard using the fragment view's window token before validation
                // starts.
                val imm: InputMethodManager = context!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view!!.windowToken, 0)
                saveUserData(etEmail, etFirstName, etLastName, etPhone)
            }
        }
    }

    override fun onError(error: Throwable?) {
        // Clears the progress bar that a save may have shown before reporting the error.
        hideProgressBar()
        showErrorMessage(error)
    }


    override fun setupAuthForm(error: String?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the presenter's work together with this fragment.
        accountPresenter.onDestroy()
    }

    override fun buildNavigation(): NavigationBuilder<*> {
        // Uses the data layout with an empty toolbar and no bottom navigation. The left back arrow
        // passes control to the host activity's back handling.
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_change_personal_data)
            .includeToolbar()
            .emptyToolbar()
            .excludeBottomNavigation()
            .toolbarLeftAction(NavigationTopItemType.LEFT_BACK) {
                (context as Activity).onBackPressed()
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inject()
        // The order is required: the presenter needs the API interface and this view before
        // loadLocalUserData, whose result comes back through loadUserInfo.
        accountPresenter.setApiInterface(apiInterface)
        accountPresenter.onViewCreated(this)
        accountPresenter.loadLocalUserData()
    }

    override fun savedData(savedInfoSuccessStatus: String?) {
        hideProgressBar()
        // A null status only hides the progress bar and shows no message.
        if (savedInfoSuccessStatus != null) {
            notifyInfoMessage(savedInfoSuccessStatus)
        }
    }

    override fun onResume() {
        super.onResume()
        // Registers this fragment as the presenter's view again on every resume, in addition to
        // the call in onViewCreated.
        accountPresenter.onViewCreated(this)
    }

}
