/*
 * Exercises the photo upload screen for product 1, colour 1, in three cases. A gallery photo is
 * uploaded and then leads to the category screen, a camera shot is cancelled, and an upload is
 * tried with no photo. The dialog that offers camera or gallery must be showing right after setup,
 * because each test clicks it through ShadowDialog.getLatestDialog. The pick and camera intents
 * are answered with receiveResult on the activity's shadow.
 */
package com.callenex.bsw.view.product.insta

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import com.callenex.bsw.view.category.CategoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class InstagramLoaderActivityTest {

    @Before
    fun setUp() = TestShop.start()

    /** Opens the upload screen for product 1, colour 1, as the card's button does. */
    private fun loader(): InstagramLoaderActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), InstagramLoaderActivity::class.java)
            .putExtra("EXTRA_PRODUCT_ITEM_ID", 1).putExtra("EXTRA_PRODUCT_ITEM_COLOR_ID", 1)
        return Robolectric.buildActivity(InstagramLoaderActivity::class.java, intent).setup().get()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun photoFromTheGalleryIsUploadedThenTheCatalogueIsOffered() {
        // The storage permission is granted before loader runs because the dialog is clicked
        // straight after setup. This test grants read access for the gallery and the camera test
        // grants write access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = loader()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.take_library_view).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)

        val photo = File.createTempFile("photo", ".jpg")
        // The screen has to read real image data, and GraphicsMode.NATIVE above makes compress
        // write real JPEG bytes for this 8 by 8 bitmap.
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        activity.findViewById<View>(R.id.insta_btn_load).performClick()
        // After a successful upload the loaded text shows and the upload button is gone, which the
        // next assertion checks.
        TestShop.waitFor { activity.findViewById<View>(R.id.insta_text_loaded).visibility == View.VISIBLE }

        assertEquals(View.GONE, activity.findViewById<View>(R.id.insta_btn_load).visibility)
        activity.findViewById<View>(R.id.continue_button).performClick()
        assertEquals(CategoryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aPhotoCancelledInTheCameraLeavesNoFile() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = loader()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.take_photo_view).performClick()
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The screen must have created the output file before starting the camera, because the
        // test reads its path from EXTRA_OUTPUT and expects it to exist.
        val photo = File(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
        assertTrue(photo.exists())
        // A cancelled result with no data must remove the file the camera was given.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null)
        assertFalse(photo.exists())
    }

    @Test
    fun uploadWithNoPhotoReportsTheError() {
        val activity = loader()
        // The fragment is found by its tag so that the presenter can be called directly with a
        // null image. The error is then expected as text in the screen's notify frame.
        val fragment = activity.supportFragmentManager.findFragmentByTag("InstagramLoaderFragment") as InstagramLoaderFragment
        fragment.instaPresenter.uploadInstaImage(1, 1, null)
        assertEquals("Фото не выбрано", activity.findViewById<TextView>(R.id.frame_notify_message_value).text.toString())
    }
}
