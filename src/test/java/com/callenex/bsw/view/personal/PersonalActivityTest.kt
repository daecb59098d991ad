/*
 * Drives the account tab, PersonalActivity, and the sign-up form through PersonalSteps, tapping
 * through them as a user would. The first test logs in and out across two starts of the tab: after
 * a login, a second PersonalActivity opens already authorised, so the login state outlives the
 * activity, and logging out clears the token and user kept in the Realm Account. The second walks
 * the login form's checks from empty fields to a wrong password. The third registers through
 * SignUpActivity and checks the stored user and the tab that sign-up opens.
 */
package com.callenex.bsw.view.personal

import android.content.Intent
import android.view.ViewGroup
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import com.callenex.bsw.data.model.account.Account
import com.callenex.bsw.view.personal.PersonalSteps.click
import com.callenex.bsw.view.personal.PersonalSteps.open
import com.callenex.bsw.view.personal.PersonalSteps.shown
import com.callenex.bsw.view.personal.PersonalSteps.signUp
import com.callenex.bsw.view.personal.PersonalSteps.started
import com.callenex.bsw.view.personal.PersonalSteps.text
import com.callenex.bsw.view.personal.PersonalSteps.type
import com.callenex.bsw.view.personal.PersonalSteps.waitForMessage
import com.callenex.bsw.view.personal.data.PersonalDataActivity
import com.callenex.bsw.view.personal.find.FindOrdersActivity
import com.callenex.bsw.view.personal.orders.OrdersActivity
import com.callenex.bsw.view.personal.password.ForgetPasswordActivity
import com.callenex.bsw.view.personal.subscribe.SubscribeActivity
import com.callenex.bsw.view.web.WebActivity
import com.vicpin.krealmextensions.queryFirst
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersonalActivityTest {

    @Before
    fun setUp() = TestShop.start()

    /**
     * Reads the class of the next screen started; it is used only for links expected to open one
     * of the app's own activities, since an intent without a component would fail the !!.
     */
    private fun startedScreen() = started().component!!.className

    @Test
    fun accountTabLogsInFetchesTheUserAtTheNextStartAndLogsOut() {
        val tab = open(PersonalActivity::class.java)
        // Nobody is logged in after TestShop.start, so the tab must reach its not-authorised
        // panel, and the authorised one must stay hidden.
        TestShop.waitFor { tab.shown(R.id.account_not_authorization) }
        assertFalse(tab.shown(R.id.account_authorized))
        // Each link is tapped and its started screen read before the next tap, so started() always
        // pairs a link with the screen that link opened.
        tab.click(R.id.forget_link)
        assertEquals(ForgetPasswordActivity::class.java.name, startedScreen())
        tab.click(R.id.signup_link)
        assertEquals(SignUpActivity::class.java.name, startedScreen())
        tab.click(R.id.info_link_find_order)
        assertEquals(FindOrdersActivity::class.java.name, startedScreen())
        // The delivery link opens the shared WebActivity, so the page address and title travel as
        // extras and the target class alone says little.
        tab.click(R.id.info_link_delivery)
        started().let {
            assertEquals(WebActivity::class.java.name, it.component!!.className)
            assertEquals("http://api.shop.example/services/delivery/?hideTopBar=1", it.getStringExtra("EXTRA_WEB_URL"))
            assertEquals("Доставка", it.getStringExtra("EXTRA_WEB_TITLE"))
        }
        // The phone in the toolbar starts a dial intent, not a screen, so it is checked by action
        // and by the number in the data URI, which must equal the app_main_phone string.
        tab.click(R.id.navigation_toolbar_phone)
        started().let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals(tab.getString(R.string.app_main_phone), it.data!!.schemeSpecificPart)
        }
        // The call-us and social containers must already hold content once the tab is set up.
        assertTrue(tab.findViewById<ViewGroup>(R.id.call_us_fragment_id).childCount > 0)
        assertTrue(tab.findViewById<ViewGroup>(R.id.soc_fragment_id).childCount > 0)

        // Logging in with a known user switches the same tab to the authorised panel, titled with
        // the user's first and last name.
        tab.type(R.id.account_username, "anna@example.com")
        tab.type(R.id.account_password, "anna2024")
        tab.click(R.id.send_auth_button)
        TestShop.waitFor { tab.shown(R.id.account_authorized) }
        assertEquals("Анна Петрова", tab.text(R.id.account_title))

        // A second, fresh tab opens already authorised and titled, so the login was kept beyond
        // the first activity.
        val next = open(PersonalActivity::class.java)
        TestShop.waitFor { next.shown(R.id.account_authorized) }
        assertEquals("Анна Петрова", next.text(R.id.account_title))
        next.click(R.id.account_item_subscribe)
        assertEquals(SubscribeActivity::class.java.name, startedScreen())
        next.click(R.id.account_item_data)
        assertEquals(PersonalDataActivity::class.java.name, startedScreen())
        next.click(R.id.account_item_orders)
        assertEquals(OrdersActivity::class.java.name, startedScreen())
        // Logout returns the tab to the login form and leaves the stored Account with neither
        // token nor user info; the ?. calls also let the check pass when no Account row is left.
        next.click(R.id.account_item_logout)
        TestShop.waitFor { next.shown(R.id.account_not_authorization) }
        assertFalse(next.shown(R.id.account_authorized))
        val stored = Account().queryFirst()
        assertNull(stored?.token)
        assertNull(stored?.userInfo)
    }

    @Test
    fun loginMarksTheFirstWrongFieldAndShowsTheServersAnswerToAWrongPassword() {
        val tab = open(PersonalActivity::class.java)
        TestShop.waitFor { tab.shown(R.id.account_not_authorization) }
        // With both fields empty, only the e-mail error shows: the first wrong field is marked and
        // the password is not judged yet.
        tab.click(R.id.send_auth_button)
        assertTrue(tab.shown(R.id.account_username_wrong))
        assertEquals(tab.getString(R.string.common_text_error_wrongEmail), tab.text(R.id.account_username_wrong))
        assertFalse(tab.shown(R.id.account_password_wrong))

        // Typing into the e-mail field hides its error at once, without another send.
        tab.type(R.id.account_username, "anna@example.com")
        assertFalse(tab.shown(R.id.account_username_wrong))
        // This password fails the form's own check, and the wrongPassword text appears under the
        // field without waiting on any reply.
        tab.type(R.id.account_password, "anna1")
        tab.click(R.id.send_auth_button)
        assertEquals(tab.getString(R.string.common_text_error_wrongPassword), tab.text(R.id.account_password_wrong))

        // A well-formed but wrong password passes the form, so the refusal now arrives as the
        // screen's footer message, and the tab stays logged out with no token stored.
        tab.type(R.id.account_password, "anna2025")
        tab.click(R.id.send_auth_button)
        tab.waitForMessage("Неверный пароль")
        assertTrue(tab.shown(R.id.account_not_authorization))
        assertNull(Account().queryFirst()?.token)
    }

    @Test
    fun signUpRegistersAndOpensTheAccountTabLoggedIn() {
        val form = open(SignUpActivity::class.java)
        // The offer link opens a page in WebActivity; only the address extra is checked.
        form.click(R.id.oferta_link)
        assertEquals("http://api3.shop.example/privacy/?hideTopBar=1", started().getStringExtra("EXTRA_WEB_URL"))

        // signUp fills the form with the subscription switch on and gives back the intent the form
        // started, which must target the account tab.
        val opened = signUp("olga@example.com", subscribe = true, form = form)
        assertEquals(PersonalActivity::class.java.name, opened.component!!.className)
        // The stored user keeps the phone as digits only: the brackets, dashes and plus typed by
        // signUp are gone, leaving 11 digits. The subscription choice is kept too.
        val user = Account().queryFirst()!!.userInfo!!
        assertEquals("79991234567", user.phone)
        assertTrue(user.subscribed)
        // The tab is built from the very intent that sign-up started, so it opens as the app would
        // open it, and it must show the new user logged in.
        val tab = open(PersonalActivity::class.java, opened)
        TestShop.waitFor { tab.shown(R.id.account_authorized) }
        assertEquals("Ольга Новикова", tab.text(R.id.account_title))
    }
}
