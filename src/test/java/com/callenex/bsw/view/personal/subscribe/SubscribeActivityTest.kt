/*
 * Checks that SubscribeActivity shows the stored subscription choice and saves a toggle, which is
 * reported in the footer message and kept in the stored Account.
 */
package com.callenex.bsw.view.personal.subscribe

import android.widget.Switch
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import com.callenex.bsw.data.model.account.Account
import com.callenex.bsw.view.personal.PersonalSteps.open
import com.callenex.bsw.view.personal.PersonalSteps.signUp
import com.callenex.bsw.view.personal.PersonalSteps.waitForMessage
import com.vicpin.krealmextensions.queryFirst
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubscribeActivityTest {

    @Before
    fun setUp() = TestShop.start()

    @Test
    fun theSwitchShowsTheStoredChoiceAndSavesItsToggle() {
        // Registering with subscribe on gives a stored user whose switch must start checked.
        signUp("news@example.com", subscribe = true)
        val screen = open(SubscribeActivity::class.java)
        val switch = screen.findViewById<Switch>(R.id.switch_subscribe)
        assertTrue(switch.isChecked)
        // One tap turns the switch off; the footer message marks the save as done before the
        // stored flag is read.
        switch.performClick()
        screen.waitForMessage("Настройки подписки сохранены")
        assertFalse(Account().queryFirst()!!.userInfo!!.subscribed)
    }
}
