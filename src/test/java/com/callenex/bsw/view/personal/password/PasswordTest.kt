/*
 * Exercises ChangePasswordActivity and ForgetPasswordActivity for a stored user. The change form
 * is sent three times, with one field fixed each time: first the repeated new password differs,
 * then the old password is wrong, then all three agree. Each outcome is read from the field error
 * or from the footer message.
 */
package com.callenex.bsw.view.personal.password

import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import com.callenex.bsw.view.personal.PersonalSteps.click
import com.callenex.bsw.view.personal.PersonalSteps.logIn
import com.callenex.bsw.view.personal.PersonalSteps.open
import com.callenex.bsw.view.personal.PersonalSteps.signUp
import com.callenex.bsw.view.personal.PersonalSteps.text
import com.callenex.bsw.view.personal.PersonalSteps.type
import com.callenex.bsw.view.personal.PersonalSteps.waitForMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PasswordTest {

    @Before
    fun setUp() = TestShop.start()

    @Test
    fun changePasswordNeedsTheOldOneAndTwoEqualNewOnes() {
        logIn("ivan@example.com", "ivan2024")
        val form = open(ChangePasswordActivity::class.java)
        // The repeat differs from the new password, so the form stops before sending and shows the
        // notEqualsPassword text under the repeat field.
        form.type(R.id.password_input_old, "ivan2000")
        form.type(R.id.password_input_new, "ivan2025")
        form.type(R.id.password_input_re, "ivan2026")
        form.click(R.id.password_save_button)
        assertEquals(form.getString(R.string.common_text_error_notEqualsPassword), form.text(R.id.password_input_re_wrong))

        // With equal new passwords the form sends, and the wrong old password is refused in the
        // footer message.
        form.type(R.id.password_input_re, "ivan2025")
        form.click(R.id.password_save_button)
        form.waitForMessage("Неверный текущий пароль")

        // Only the old password changes; the new and repeat fields keep the matching values set
        // before.
        form.type(R.id.password_input_old, "ivan2024")
        form.click(R.id.password_save_button)
        form.waitForMessage("Новый пароль сохранен")
    }

    @Test
    fun forgottenPasswordIsSentToTheStoredUsersEmail() {
        // signUp stores the user locally, and the restore form shows that user's e-mail without it
        // being typed; tapping restore then reports the new password as sent.
        signUp("lost@example.com")
        val form = open(ForgetPasswordActivity::class.java)
        assertEquals("lost@example.com", form.text(R.id.account_email))
        form.click(R.id.password_restore_button)
        form.waitForMessage("Новый пароль выслан на Ваш E-mail")
    }
}
