/*
 * A Robolectric test of the NavigationFragment helpers on a personal-screen fragment. It covers
 * progress show and hide, and error text chosen by exception type. The helpers write into the same
 * frame, so the message view is looked up again after every call.
 */
package com.callenex.bsw.view.extensions

import android.view.View
import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import com.callenex.bsw.view.Screens.start
import com.callenex.bsw.view.personal.PersonalActivity
import com.callenex.navigation.NavigationFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class NavigationFragmentExtensionsTest {

    @Before
    fun setUp() = TestShop.start()

    @Test
    fun progressShowsAndHidesAndTheErrorTextFollowsTheCause() {
        val screen = start(PersonalActivity::class.java)
        val fragment = screen.supportFragmentManager.findFragmentByTag("PersonalFragment") as NavigationFragment
        val frame = fragment.view!!.findViewById<View>(R.id.main_fragment_frame)
        // The progress view is read only after showProgressBar.
        fragment.showProgressBar()
        val progress = frame.findViewById<View>(R.id.frame_progress_bar)
        assertEquals(View.VISIBLE, progress.visibility)
        fragment.hideProgressBar()
        assertEquals(View.GONE, progress.visibility)

        val message = { frame.findViewById<TextView>(R.id.frame_notify_message_value) }
        // A host lookup failure shows the HTTP error string in the red text colour.
        fragment.showErrorMessage(UnknownHostException())
        assertEquals(screen.getString(R.string.common_text_error_http), message().text.toString())
        assertEquals(screen.resources.getColor(R.color.colorMainRedText), message().currentTextColor)
        // An IllegalStateException's own message is shown word for word.
        fragment.showErrorMessage(IllegalStateException("Товар закончился"))
        assertEquals("Товар закончился", message().text.toString())
        // An exception with no message falls back to the general error string.
        fragment.showErrorMessage(RuntimeException())
        assertEquals(screen.getString(R.string.common_text_error_main), message().text.toString())
        // An info message uses the main text colour in the same view.
        fragment.notifyInfoMessage("Заказ отменён")
        assertEquals(screen.resources.getColor(R.color.colorMainText), message().currentTextColor)
    }
}
