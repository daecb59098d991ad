/*
 * Sign-up screen that collects email, first name, last name, phone and a subscribe switch, checks
 * them one field at a time, and passes the values to the injected account presenter. Injection
 * runs in onViewCreated before the presenter gets the API interface and is attached to this view.
 * onResume attaches the view again, and onDestroy calls the presenter's onDestroy. Among the
 * PersonalView callbacks, onError hides the progress bar and shows the error, savedData opens
 * PersonalActivity, and the other two do nothing. A link opens a privacy page in WebActivity.
 * buildNavigation supplies the layout, a toolbar with a back action, and the bottom bar.
 */
package com.callenex.bsw.view.personal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.data.model.account.UserInfo
import com.callenex.bsw.network.NetworkAccountApiInterface
import com.callenex.bsw.presenter.account.IAccountPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.utils.TextValidator
import com.callenex.bsw.utils.ViewUtils
import com.callenex.bsw.view.common.NavigationFragmentWrapper
import com.callenex.bsw.view.constants.NavigationBottomItemType
import com.callenex.bsw.view.constants.NavigationTopItemType
import com.callenex.bsw.view.extensions.hideProgressBar
import com.callenex.bsw.view.extensions.showErrorMessage
import com.callenex.bsw.view.extensions.showProgressBar
import com.callenex.bsw.view.web.WebActivity
import com.callenex.navigation.AutoLayoutNavigationBuilder
import com.callenex.navigation.NavigationBuilder
import javax.inject.Inject

class SignUpFragment : NavigationFragmentWrapper(), PersonalView {


    /**
     * Filled by inject(). Reading it earlier throws UninitializedPropertyAccessException, because
     * it is lateinit.
     */
    @Inject
    lateinit var apiInterface: NetworkAccountApiInterface

    @Inject
    lateinit var accountPresenter: IAccountPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the next two lines, which read both lateinit fields.
        inject()

        accountPresenter.setApiInterface(apiInterface)
        accountPresenter.onViewCreated(this)

        val ofertaLink: TextView? = view.findViewById<TextView>(R.id.oferta_link)
        // The click opens WebActivity, passing it the privacy URL and a localized title as extras.
        ofertaLink?.setOnClickListener(View.OnClickListener {
            val myIntent = Intent(context, WebActivity::class.java)
            myIntent.putExtra("EXTRA_WEB_URL", "http://api3.shop.example/privacy/?hideTopBar=1")
            myIntent.putExtra("EXTRA_WEB_TITLE", resources.getString(R.string.common_text_infoLink_privacy))
            myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(myIntent)
        })

        // Each lookup may return null. signUp then receives a null field, and its validator is
        // given null text.
        val inputEmail: EditText? = view.findViewById<EditText>(R.id.signup_input_email)
        val inputFirstName: EditText? = view.findViewById<EditText>(R.id.signup_input_first_name)
        val inputLastName: EditText? = view.findViewById<EditText>(R.id.signup_input_last_name)
        val inputPhone: EditText? = view.findViewById<EditText>(R.id.signup_input_phone)
        val switchSubscribe: Switch? = view.findViewById<Switch>(R.id.signup_switch_subscribe)
        val buttonSignUp: Button? = view.findViewById<Button>(R.id.signup_button)
        buttonSignUp?.setOnClickListener(View.OnClickListener({
            // The double-bang throws if the fragment has no context when the button is clicked.
            // The keyboard is hidden using the root view's window token before validation starts.
            val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0)

            // If the switch is missing, the user counts as not subscribed.
            val subscribe: Boolean = switchSubscribe?.isChecked ?: false

            signUp(inputEmail, inputFirstName, inputLastName, inputPhone, subscribe)
        }))
    }

    private fun inject() {
        AppDelegate.component.inject(this)
    }

    override fun onResume() {
        super.onResume()
        // This is the same call made in onViewCreated, so on first display the view is attached
        // twice.
        accountPresenter.onViewCreated(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        accountPresenter.onDestroy()
    }

    override fun setupAuthForm(error: String?) {
    }

    override fun loadUserInfo(info: UserInfo?) {

    }

    /**
     * Clears the progress bar that signUp showed before sending the request.
     */
    override fun onError(throwable: Throwable?) {
        hideProgressBar()
        showErrorMessage(throwable)
    }

    /**
     * The message is ignored. Success always opens PersonalActivity in a new task.
     */
    override fun savedData(msg: String?) {
        val myIntent = Intent(context, PersonalActivity::class.java)
        myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(myIntent)
    }

    /**
     * The toolbar's back action casts the context to Activity and forwards to onBackPressed.
     */
    override fun buildNavigation(): NavigationBuilder<*> {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_signup)
                .includeToolbar()
                .currentBottomBarItem(NavigationBottomItemType.ACCOUNT)
                .includeBottomNavigation()
                .toolbarTitle(resources.getString(R.string.nav_item_signup))
                .toolbarLeftAction(NavigationTopItemType.LEFT_BACK, View.OnClickListener { (context as Activity).onBackPressed() })
    }


    private fun signUp(inputEmail: EditText?, inputFirstName: EditText?, inputLastName: EditText?,
            inputPhone: EditText?, subscribe: Boolean) {

        // Each validator gets a field's text, a success lambda and a failure lambda. Each success
        // lambda starts the next check, so checking stops at the first bad field, in the order
        // email, first name, last name, phone. For example, with a valid email and a bad first
        // name, only the first-name error appears, and the last name and phone are not checked.
        // The progress bar and the presenter call run only after all four checks pass.
        TextValidator.emailValidate(inputEmail?.text, {email ->

            TextValidator.nameValidate(inputFirstName?.text, {firstName ->

                TextValidator.nameValidate(inputLastName?.text, {lastName ->

                    TextValidator.phoneValidate(inputPhone?.text, {phone ->

                        showProgressBar()

                        // Sends the values that each validator handed to its success lambda, not
                        // the raw field text.
                        accountPresenter.signUp(email, firstName, lastName, phone, subscribe)
                    },
                            {
                                // Each failure branch finds that field's own error TextView by id.
                                // It passes that view and the field to ViewUtils with the field's
                                // message and to add a text-change listener. view? gives null if
                                // the fragment's view no longer exists.
                                val textViewWrong = view?.findViewById<TextView>(R.id.signup_input_phone_wrong)
                                ViewUtils.setWrongText(inputPhone, textViewWrong, resources.getString(R.string.common_text_error_wrongPhone))
                                ViewUtils.setTextChangedListener(inputPhone, textViewWrong)
                            })
                },
                        {
                            val textViewWrong = view?.findViewById<TextView>(R.id.signup_input_last_name_wrong)
                            ViewUtils.setWrongText(inputLastName, textViewWrong,
                                    resources.getString(R.string.common_text_error_wrongLastName))
                            ViewUtils.setTextChangedListener(inputLastName, textViewWrong)
                        })
            }, {
                val textViewWrong = view?.findViewById<TextView>(R.id.signup_input_first_name_wrong)
                ViewUtils.setWrongText(inputFirstName, textViewWrong,
                        resources.getString(R.string.common_text_error_wrongFirstName))
                ViewUtils.setTextChangedListener(inputFirstName, textViewWrong)
            })
        },
                {
                    val textViewWrong = view?.findViewById<TextView>(R.id.signup_input_email_wrong)
                    ViewUtils.setWrongText(inputEmail, textViewWrong,
                            resources.getString(R.string.common_text_error_wrongEmail))
                    ViewUtils.setTextChangedListener(inputEmail, textViewWrong)
                })
    }

}
