/*
 * Checks the product card, ProductActivity with its ProductFragment, for a product opened through
 * card(). One test reads the shown product and follows its links, the colour choice, the size
 * choice and add to cart. The other covers adding with no size chosen, the size table link, the
 * notify-me dialog of an out-of-stock size, and a size row tapped after the menu has changed.
 * Colour and size share one slide-up RecyclerView whose adapter is swapped between ColorsAdapter
 * and SizesAdapter, and menuRow lays it out by hand so its rows exist before they are tapped.
 */
package com.callenex.bsw.view.product

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import com.callenex.bsw.view.product.color.ColorsAdapter
import com.callenex.bsw.view.product.insta.InstagramLoaderActivity
import com.callenex.bsw.view.product.review.ReviewsActivity
import com.callenex.bsw.view.product.size.SizesAdapter
import com.callenex.bsw.view.product.zoom.ZoomImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ProductActivityTest {

    @Before
    fun setUp() = TestShop.start()

    /** Opens the card as a product list does and waits for the product from the stand-in. */
    private fun card(productId: Int, colorId: Int): ProductActivity {
        // The intent carries the product and colour ids, a gender and a name: the extras the card
        // is opened with here.
        val intent = Intent(RuntimeEnvironment.getApplication(), ProductActivity::class.java)
            .putExtra("EXTRA_PRODUCT_ITEM_ID", productId).putExtra("EXTRA_PRODUCT_ITEM_COLOR_ID", colorId)
            .putExtra("EXTRA_PRODUCT_ITEM_GENDER", 1).putExtra("EXTRA_PRODUCT_ITEM_NAME", "Платье")
        val activity = Robolectric.buildActivity(ProductActivity::class.java, intent).setup().get()
        // Waits until the title is filled in, which the tests take to mean the product has
        // arrived.
        TestShop.waitFor { activity.findViewById<TextView>(R.id.product_title).text.isNotEmpty() }
        return activity
    }

    private fun ProductActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The slide-up menu's row at position, once the list has laid it out. */
    private fun ProductActivity.menuRow(position: Int): View {
        val list = findViewById<RecyclerView>(R.id.slide_menu_recycler_view)
        TestShop.waitFor {
            // A RecyclerView creates holders only during layout, so each try measures it and lays
            // it out at a fixed 1000 by 2000 size before asking for the row.
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            list.findViewHolderForAdapterPosition(position) != null
        }
        // Asks again after the wait, because the wait's lambda only answers whether the row
        // exists.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun cardShowsTheProductAndItsColourSizeAndCart() {
        val activity = card(1, 1)
        assertEquals("Платье летнее", activity.text(R.id.product_title))
        // The price is grouped by thousands with a space, as in 2 990 руб.
        assertEquals("2 990 руб.", activity.text(R.id.product_price))
        // The old price counts as struck through only when STRIKE_THRU_TEXT_FLAG is set, which
        // makes the bitwise and non-zero.
        assertTrue(activity.findViewById<TextView>(R.id.product_old_price).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertEquals("-25%", activity.text(R.id.product_tag))
        // Child counts stand for the rows built: five stars, two description attributes and three
        // photo dots for this product.
        assertEquals(5, activity.findViewById<LinearLayout>(R.id.layout_stars).childCount)
        assertEquals(2, activity.findViewById<LinearLayout>(R.id.product_description_attributes).childCount)
        assertEquals(3, activity.findViewById<LinearLayout>(R.id.layout_dots).childCount)
        assertEquals("3 отзыва", activity.text(R.id.get_reviews_button))

        // the zoom screen opens with the page shown; reviews and photo upload for this product
        activity.findViewById<View>(R.id.zoom_photo).performClick()
        // Only the file name at the end of the image address is compared, so the host it is served
        // from does not matter.
        assertTrue(shadowOf(activity).nextStartedActivity.getStringExtra("EXTRA_IMAGE_URL")!!.endsWith("p1_c1_0_big_E53935.png"))
        // Reviews and photo upload are checked alike: each must open its own screen with product
        // id 1, the id this card was opened with.
        for ((button, screen) in listOf(R.id.get_reviews_button to ReviewsActivity::class.java,
                R.id.insta_loader_button to InstagramLoaderActivity::class.java)) {
            activity.findViewById<View>(button).performClick()
            // nextStartedActivity takes the intent off the queue, so each pass reads only the
            // screen its own button opened.
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, next.component!!.className)
            assertEquals(1, next.getIntExtra("EXTRA_PRODUCT_ITEM_ID", 0))
        }

        // another colour opens that colour's card
        activity.findViewById<View>(R.id.product_color_select).performClick()
        // The same menu list serves both colours and sizes; the adapter type shows which list the
        // colour button put in.
        assertTrue(activity.findViewById<RecyclerView>(R.id.slide_menu_recycler_view).adapter is ColorsAdapter)
        // Row 1 is the second colour; it opens a new card for colour 2 rather than changing this
        // one.
        activity.menuRow(1).performClick()
        val colour = shadowOf(activity).nextStartedActivity
        assertEquals(ProductActivity::class.java.name, colour.component!!.className)
        assertEquals(2, colour.getIntExtra("EXTRA_PRODUCT_ITEM_COLOR_ID", 0))

        // a size in stock, then add to cart: the cart gets the item
        val fragment = activity.supportFragmentManager.findFragmentByTag("ProductFragment") as ProductFragment
        // The count is taken before adding, so the later check holds whatever the cart already
        // had.
        val count = fragment.cartPresenter.getCartItemsCount()
        activity.findViewById<View>(R.id.product_size_select).performClick()
        // Row 0 is size S; the label keeps a trailing space after the letter.
        activity.menuRow(0).performClick()
        assertEquals("Размер: S ", activity.text(R.id.product_size_value))
        activity.findViewById<Button>(R.id.add_to_cart_button).performClick()
        // Adding with a size chosen raises the cart count by exactly one.
        assertEquals(count + 1, fragment.cartPresenter.getCartItemsCount())
    }

    @Test
    fun noSizeOpensTheSizeMenuAndOutOfStockSizeOffersNotifyMe() {
        val activity = card(1, 1)
        // Adding before any size is chosen opens the size menu instead, listing the three sizes of
        // this product.
        activity.findViewById<Button>(R.id.add_to_cart_button).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.product_color_selector_view).visibility)
        val sizes = activity.findViewById<RecyclerView>(R.id.slide_menu_recycler_view).adapter
        assertTrue(sizes is SizesAdapter)
        assertEquals(3, sizes!!.itemCount)
        activity.findViewById<View>(R.id.slide_menu_text_table_size).performClick()
        // The size table link passes table id 1 in EXTRA_TABLE_SIZE_ID; the 0 default would show
        // it missing.
        assertEquals(1, shadowOf(activity).nextStartedActivity.getIntExtra("EXTRA_TABLE_SIZE_ID", 0))

        // size M is out of stock: its row offers notify-me, which sends the request with the offer
        val notify = activity.menuRow(1).findViewById<Button>(R.id.custom_gray_btn)
        // Row 0, size S, hides the notify button, while row 1 shows it.
        assertEquals(View.GONE, activity.menuRow(0).findViewById<Button>(R.id.custom_gray_btn).visibility)
        assertEquals(View.VISIBLE, notify.visibility)
        notify.performClick()
        // Notify-me opens an AlertDialog titled with the size, and its positive button sends the
        // request.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Размер M", shadowOf(dialog).title)
        val send = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Sent with an empty form, the dialog marks the name first.
        send.performClick()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.admission_form_name_wrong_text).visibility)
        dialog.findViewById<EditText>(R.id.admission_form_name).setText("Анна")
        dialog.findViewById<EditText>(R.id.admission_form_phone).setText("+7(916)123-45-67")
        // With name and phone filled in, the e-mail is now the field marked wrong, so the fields
        // are checked in turn and the first failing one is shown.
        send.performClick()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.admission_form_email_wrong_text).visibility)
        dialog.findViewById<EditText>(R.id.admission_form_email).setText("anna@example.com")
        send.performClick()
        // After a valid send the dialog stays open and switches to its sent view with the
        // thank-you text, and its negative button now reads OK.
        TestShop.waitFor { dialog.findViewById<View>(R.id.admission_sent_view).visibility == View.VISIBLE }
        assertEquals("Спасибо! Мы сообщим Вам, когда товар появится в наличии",
            dialog.findViewById<TextView>(R.id.admission_message).text.toString())
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text.toString())

        // A size row tapped as it leaves the menu (the colours take its place) chooses nothing
        val leaving = activity.menuRow(2)
        val size = activity.text(R.id.product_size_value)
        // Opening the colours swaps the list's adapter, and menuRow(0) lays the list out again
        // with the colour rows.
        activity.findViewById<View>(R.id.product_color_select).performClick()
        activity.menuRow(0)
        leaving.performClick()
        // The label read before the colours opened is the expected value, whatever size, if any,
        // it names.
        assertEquals(size, activity.text(R.id.product_size_value))
    }
}
