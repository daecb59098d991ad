/*
 * Covers the personal data screen and the form that changes it. Both rely on a user already stored
 * locally: the first test logs in as a known user and the second registers a new one through
 * signUp, and PersonalDataActivity and ChangePersonalDataActivity then read that stored user. The
 * change test is refused once over the phone, then saves, and checks the result both in the stored
 * Account and in the account tab's title.
 */
package com.callenex.bsw.view.personal.data

import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import com.callenex.bsw.data.model.account.Account
import com.callenex.bsw.view.personal.PersonalActivity
import com.callenex.bsw.view.personal.PersonalSteps.click
import com.callenex.bsw.view.personal.PersonalSteps.logIn
import com.callenex.bsw.view.personal.PersonalSteps.open
import com.callenex.bsw.view.personal.PersonalSteps.shown
import com.callenex.bsw.view.personal.PersonalSteps.signUp
import com.callenex.bsw.view.personal.PersonalSteps.started
import com.callenex.bsw.view.personal.PersonalSteps.text
import com.callenex.bsw.view.personal.PersonalSteps.type
import com.callenex.bsw.view.personal.PersonalSteps.waitForMessage
import com.callenex.bsw.view.personal.password.ChangePasswordActivity
import com.callenex.bsw.view.personal.password.ForgetPasswordActivity
import com.vicpin.krealmextensions.queryFirst
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersonalDataActivityTest {

    @Before
    fun setUp() = TestShop.start()

    @Test
    fun personalDataShowsTheStoredUserAndLinksToItsForms() {
        logIn("anna@example.com", "anna2024")
        val screen = open(PersonalDataActivity::class.java)
        // The four fields are read into one list, so a mismatch shows every value together; the
        // phone appears as digits only.
        assertEquals(listOf("anna@example.com", "Анна", "Петрова", "79161234567"),
                listOf(R.id.email_user_info, R.id.firstname_user_info, R.id.lastname_user_info, R.id.phone_user_info).map { screen.text(it) })
        // Each link is clicked and its started screen read before the next click, so the intent
        // queue pairs each link with its own target.
        mapOf(R.id.change_personal_data_button to ChangePersonalDataActivity::class.java,
                R.id.change_password_link to ChangePasswordActivity::class.java,
                R.id.forget_link to ForgetPasswordActivity::class.java).forEach { (link, target) ->
            screen.click(link)
            assertEquals(target.name, started().component!!.className)
        }
    }

    @Test
    fun changeDataChecksTheFormAndSavesOnTheServerAndLocally() {
        // signUp always registers with the same first and last name, so the form opens prefilled
        // with those names and this e-mail.
        signUp("maria@example.com")
        val form = open(ChangePersonalDataActivity::class.java)
        assertEquals("maria@example.com", form.text(R.id.email_input))
        assertEquals("Ольга", form.text(R.id.firstname_input))
        form.type(R.id.firstname_input, "Мария")
        // A short phone with a dash is refused by the form's check and marked under the phone
        // field.
        form.type(R.id.phone_input, "12-34")
        form.click(R.id.data_save_button)
        assertTrue(form.shown(R.id.phone_input_wrong))

        // An 11-digit phone passes; the success message in the footer shows the save has finished
        // before the stored user is read.
        form.type(R.id.phone_input, "89991112233")
        form.click(R.id.data_save_button)
        form.waitForMessage("Данные успешно сохранены")
        // The local Account copy holds the new first name and the phone exactly as typed.
        val user = Account().queryFirst()!!.userInfo!!
        assertEquals(listOf("Мария", "89991112233"), listOf(user.firstName, user.phone))
        // A fresh account tab builds its title from the stored first and last name, so the edit
        // reaches it without a new login.
        val tab = open(PersonalActivity::class.java)
        TestShop.waitFor { tab.shown(R.id.account_authorized) }
        assertEquals("Мария Новикова", tab.text(R.id.account_title))
    }
}
