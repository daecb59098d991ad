/*
 * Checks that the zoom screen loads the image named by EXTRA_IMAGE_URL into its ImageView; the
 * test passes once a drawable appears.
 */
package com.callenex.bsw.view.product.zoom

import android.content.Intent
import android.widget.ImageView
import com.callenex.bsw.R
import com.callenex.bsw.TestShop
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ZoomImageActivityTest {

    @Before
    fun setUp() = TestShop.start()

    @Test
    fun zoomShowsTheImageOfTheUrl() {
        // The image path is appended straight to the bsw.base_url system property, so that
        // property must end with a slash.
        val url = System.getProperty("bsw.base_url") + "images/p1_c1_0_big_E53935.png"
        val intent = Intent(RuntimeEnvironment.getApplication(), ZoomImageActivity::class.java)
            .putExtra("EXTRA_IMAGE_URL", url)
        val activity = Robolectric.buildActivity(ZoomImageActivity::class.java, intent).setup().get()
        val image = activity.findViewById<ImageView>(R.id.zoom_image)
        TestShop.waitFor { image.drawable != null }
    }
}
