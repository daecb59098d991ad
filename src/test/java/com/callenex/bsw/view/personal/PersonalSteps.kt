/*
 * Shared steps for the personal-area tests. open builds an activity and fully sets it up. The
 * Activity extensions read and change its views by id. started takes intents one at a time from
 * the application's queue of started activities. logIn and signUp chain these into whole user
 * flows and return the screen or intent they reach.
 */
package com.callenex.bsw.view.personal

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What the personal-area tests do as a user does: screens started as the app starts them, forms
 * filled and buttons tapped, against the shop stand-in (users anna@example.com / anna2024 and
 * ivan@example.com / ivan2024).
 */
object PersonalSteps {

    /**
     * The default intent targets the class itself; callers pass an intent when the screen must
     * start as another screen started it. setup() takes the activity through create, start and
     * resume, so its views are ready on return.
     */
    fun <T : Activity> open(screen: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), screen)): T =
            Robolectric.buildActivity(screen, intent).setup().get()

    /** The next screen the app started, once it has started one. */
    fun started(): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so each call consumes one started
        // screen; also keeps the non-null intent, because the lambda itself can only answer true
        // or false.
        TestShop.waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * A missing view counts as not shown, and isShown also needs every parent visible, not just
     * the view itself.
     */
    fun Activity.shown(id: Int) = findViewById<View>(id)?.isShown == true

    /** Waits for the message the screen shows at its foot to read [message]. */
    fun Activity.waitForMessage(message: String) = TestShop.waitFor {
        // A missing footer view counts as no match, so the wait goes on until the screen adds it.
        findViewById<TextView>(R.id.frame_notify_message_value)?.text?.toString() == message
    }

    /** Logs in through the account tab's form, which then shows the account menu. */
    fun logIn(email: String, password: String): PersonalActivity {
        val tab = open(PersonalActivity::class.java)
        TestShop.waitFor { tab.shown(R.id.account_not_authorization) }
        tab.type(R.id.account_username, email)
        tab.type(R.id.account_password, password)
        tab.click(R.id.send_auth_button)
        TestShop.waitFor { tab.shown(R.id.account_authorized) }
        return tab
    }

    /** Registers Ольга Новикова with the e-mail through the sign-up form; gives the screen it opened. */
    fun signUp(email: String, subscribe: Boolean = false, form: SignUpActivity = open(SignUpActivity::class.java)): Intent {
        form.type(R.id.signup_input_email, email)
        form.type(R.id.signup_input_first_name, "Ольга")
        form.type(R.id.signup_input_last_name, "Новикова")
        form.type(R.id.signup_input_phone, "+7(999)123-45-67")
        // The switch is set directly rather than tapped, so the form gets the chosen state
        // whatever state it started in.
        form.findViewById<Switch>(R.id.signup_switch_subscribe).isChecked = subscribe
        form.click(R.id.signup_button)
        // Returns the intent of the next screen started, so the caller learns where the form led.
        return started()
    }
}
