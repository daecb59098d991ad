/*
 * Checks the reviews screen of product 2, colour 3, in two tests. The first checks that the list
 * fills and the empty view is gone, that a sent review swaps the form for a success form, and that
 * the new review comes back trimmed when the screen is opened again. The second checks that the
 * form validates the name, then the text length, then the rating, and shows only the first failing
 * check.
 */
package com.callenex.bsw.view.product.review

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReviewsActivityTest {

    @Before
    fun setUp() = TestShop.start()

    /** Opens the reviews of product 2, colour 3, as the card's reviews button does. */
    private fun reviews(): ReviewsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReviewsActivity::class.java)
            .putExtra("EXTRA_PRODUCT_ITEM_ID", 2).putExtra("EXTRA_PRODUCT_ITEM_COLOR_ID", 3)
        return Robolectric.buildActivity(ReviewsActivity::class.java, intent).setup().get()
    }

    @Test
    fun reviewsAreListedAndAReviewIsSent() {
        val activity = reviews()
        val list = activity.findViewById<RecyclerView>(R.id.news_recycler_view)
        TestShop.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty_reviews_view).visibility)

        activity.findViewById<EditText>(R.id.review_input_name).setText("Анна")
        activity.findViewById<EditText>(R.id.review_input_text).setText("Хорошее платье\n")
        // A rating is needed to send: without a star the rating check, which comes last, would
        // stop the send.
        activity.findViewById<View>(R.id.review_star_4).performClick()
        activity.findViewById<View>(R.id.send_review_button).performClick()
        TestShop.waitFor { activity.findViewById<View>(R.id.sent_review_success_form).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.send_review_form).visibility)

        // The new review comes first, shown without its closing line break
        val again = reviews().findViewById<RecyclerView>(R.id.news_recycler_view)
        TestShop.waitFor { (again.adapter?.itemCount ?: 0) > 0 }
        // Position 0 is bound into a fresh holder, so the check reads the adapter's first item
        // whatever the list has laid out.
        val first = again.adapter!!.createViewHolder(again, 0).also { again.adapter!!.bindViewHolder(it, 0) }.itemView
        assertEquals("Хорошее платье", first.findViewById<TextView>(R.id.review_text).text.toString())
    }

    @Test
    fun formIsCheckedNameThenTextThenRating() {
        val activity = reviews()
        val send = activity.findViewById<View>(R.id.send_review_button)
        val text = activity.findViewById<EditText>(R.id.review_input_text)
        // True when the view with that id is visible.
        fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

        // With only text filled, the name error shows and the text error does not, so the name is
        // checked first and the checks stop at the first failure.
        text.setText("abc")
        send.performClick()
        assertTrue(shown(R.id.review_input_name_wrong))
        assertFalse(shown(R.id.review_input_text_wrong))

        activity.findViewById<EditText>(R.id.review_input_name).setText("Анна")
        send.performClick()
        // "abc" now fails the text check, so the text has a lower length bound; 201 characters
        // fail it too.
        assertTrue(shown(R.id.review_input_text_wrong))
        assertFalse(shown(R.id.review_rating_wrong))
        text.setText("x".repeat(201))
        send.performClick()
        assertTrue(shown(R.id.review_input_text_wrong))

        // 200 characters pass, so 200 is the upper bound. Only now does the rating error appear,
        // since no star was tapped.
        text.setText("x".repeat(200))
        send.performClick()
        assertFalse(shown(R.id.review_input_text_wrong))
        assertTrue(shown(R.id.review_rating_wrong))
    }
}
