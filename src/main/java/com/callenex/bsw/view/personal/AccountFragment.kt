/*
 * Shows either a login form or an account menu inside the personal screen, based on what the
 * injected presenter reports back through the PersonalView callbacks. onViewCreated injects
 * dependencies, gives the API interface to the presenter, attaches this view and asks it to check
 * the user. setupAuthForm and loadUserInfo switch between the two layouts and wire their click
 * handlers. The parent PersonalFragment, passed through the second constructor, owns the progress
 * bar and error messages. The progress bar is shown before login and logout requests and hidden
 * when a callback arrives. Opening another screen detaches the presenter via onDestroy, and
 * onResume reattaches it.
 */
package com.callenex.bsw.view.personal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.callenex.bsw.R
import com.callenex.bsw.data.model.account.UserInfo
import com.callenex.bsw.network.NetworkAccountApiInterface
import com.callenex.bsw.presenter.account.IAccountPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.utils.TextValidator
import com.callenex.bsw.utils.ViewUtils
import com.callenex.bsw.view.extensions.hideProgressBar
import com.callenex.bsw.view.extensions.notifyErrorMessage
import com.callenex.bsw.view.extensions.showErrorMessage
import com.callenex.bsw.view.extensions.showProgressBar
import com.callenex.bsw.view.personal.data.PersonalDataActivity
import com.callenex.bsw.view.personal.orders.OrdersActivity
import com.callenex.bsw.view.personal.password.ForgetPasswordActivity
import com.callenex.bsw.view.personal.subscribe.SubscribeActivity

import javax.inject.Inject

class AccountFragment: Fragment, PersonalView {

  @Inject
  lateinit var accountPresenter: IAccountPresenter
  @Inject
  lateinit var apiInterface: NetworkAccountApiInterface

  /**
   * Null when the fragment is built through the no-argument constructor, for example when the
   * system recreates it; every progress-bar and error call on it is then skipped.
   */
  var parent: PersonalFragment? = null

  constructor(): super()
  constructor(parent: PersonalFragment): this() { this.parent = parent }

  override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ) =
      inflater.inflate(R.layout.fragment_account, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Must run before the next line reads the lateinit fields, otherwise they throw
    // UninitializedPropertyAccessException.
    inject()
    accountPresenter.setApiInterface(apiInterface)
    accountPresenter.onViewCreated(this)
    accountPresenter.checkAuthUser()
  }

  override fun onResume() {
    super.onResume()
    // Reattaches the view, because startActivity below calls accountPresenter.onDestroy before
    // leaving for another screen.
    accountPresenter.onViewCreated(this)
  }

  private fun initAuthForm() {

    // Hides the authorized menu and shows the login layout before its listeners are wired.
    visibleForms(false)


    view?.apply {

      findViewById<TextView>(R.id.forget_link)?.apply {
        setOnClickListener { startActivity(ForgetPasswordActivity::class.java) }
      }

      findViewById<TextView>(R.id.signup_link)?.apply {
        setOnClickListener { startActivity(SignUpActivity::class.java) }
      }

      findViewById<Button>(R.id.send_auth_button)?.apply {
        setOnClickListener {
          // context!! throws if the fragment is detached when the button is clicked.
          val imm: InputMethodManager = this@AccountFragment.context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
          imm.hideSoftInputFromWindow(this@AccountFragment.view?.windowToken, 0)

          val username = this@AccountFragment.view?.findViewById<TextView>(R.id.account_username)
          val password = this@AccountFragment.view?.findViewById<TextView>(R.id.account_password)

          // The e-mail is validated first, then the password, before logging in
          TextValidator.emailValidate(username?.text, { emailValue ->
            TextValidator.passwordValidate(password?.text, { passwordValue ->

              this@AccountFragment.parent?.showProgressBar()
              // The progress bar shown just above stays visible until a callback such as onError,
              // setupAuthForm or loadUserInfo hides it.
              accountPresenter.login(emailValue, passwordValue)

            }, {
              val passwordWrong = this@AccountFragment.view?.findViewById<TextView>(R.id.account_password_wrong)
              ViewUtils.setWrongText(password, passwordWrong, this@AccountFragment.resources.getString(R.string.common_text_error_wrongPassword))
              ViewUtils.setTextChangedListener(password, passwordWrong)
            })
          }, {
            // Reached only when the e-mail fails, so in that case the password is neither checked
            // nor flagged.
            val usernameWrong = this@AccountFragment.view?.findViewById<TextView>(R.id.account_username_wrong)
            ViewUtils.setWrongText(username, usernameWrong, this@AccountFragment.resources.getString(R.string.common_text_error_wrongEmail))
            ViewUtils.setTextChangedListener(username, usernameWrong)
          })
        }
      }
    }
  }

  private fun initAccountMenu() {
    visibleForms(true)

    view?.apply {
      findViewById<LinearLayout>(R.id.account_item_subscribe)?.apply {
        setOnClickListener { startActivity(SubscribeActivity::class.java) }
      }

      findViewById<LinearLayout>(R.id.account_item_data)?.apply {
        setOnClickListener { startActivity(PersonalDataActivity::class.java) }
      }

      findViewById<LinearLayout>(R.id.account_item_orders)?.apply {
        setOnClickListener { startActivity(OrdersActivity::class.java) }
      }

      findViewById<LinearLayout>(R.id.account_item_logout)?.apply {
        setOnClickListener {
          // Logout shows the parent's progress bar, which is hidden again by whichever callback
          // arrives next.
          this@AccountFragment.parent?.showProgressBar()
          accountPresenter.logout()
        }
      }
    }
  }

  private fun inject() {
    AppDelegate.component.inject(this)
  }

  private fun startActivity(cls: Class<*>) {
    val newIntent = Intent(context, cls)
    newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    // The presenter is detached before leaving, and onResume attaches it again when the user
    // returns.
    accountPresenter.onDestroy()
    startActivity(newIntent)
  }

  private fun visibleForms(authorized: Boolean) {
    view?.apply {
      // The two layouts are always set opposite to each other, so exactly one of them is visible.
      findViewById<LinearLayout>(R.id.account_authorized)?.setVisibility(if (authorized) View.VISIBLE else View.GONE)
      findViewById<LinearLayout>(R.id.account_not_authorization)?.setVisibility(if (authorized) View.GONE else View.VISIBLE)
    }
  }


  /**
   * Saved-data results need no handling on this screen, so the body is empty.
   */
  override fun savedData(msg: String?) {}
  override fun onError(throwable: Throwable?) {
    parent?.hideProgressBar()
    parent?.showErrorMessage(throwable)
  }
  /**
   * error defaults to null in PersonalView, so a plain setupAuthForm() only shows the form, while
   * a non-null error is also shown through the parent.
   */
  override fun setupAuthForm(error: String?) {
    initAuthForm()
    parent?.hideProgressBar()
    error?.let {
      parent?.notifyErrorMessage(it)
    }
  }
  override fun loadUserInfo(info: UserInfo?) {
    initAccountMenu()
    view?.apply {
      // With a null info, both names are interpolated as the text "null null".
      findViewById<TextView>(R.id.account_title)?.setText("${info?.firstName} ${info?.lastName}")
    }
    parent?.hideProgressBar()
  }
}
