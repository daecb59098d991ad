/*
 * Sets up SplashActivity only to learn which activity it starts, then builds that activity from
 * the captured intent and sets it up on its own. After the wait below, it walks the view tree for
 * visible texts and draws the decor view, at its laid-out size, into an ARGB_8888 bitmap written
 * out as PNG.
 */
package com.callenex.bsw

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.callenex.bsw.view.main.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the app under Robolectric, its host here. Launches SplashActivity as
 * the launcher does, or with the link of -Dbsw.link, against the shop stand-in, follows to the
 * screen it opens, prints that screen's texts and saves it as target/screen.png.
 * Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        TestShop.start()
        // An unset or empty property means a plain launcher start with no data URI.
        val link = System.getProperty("bsw.link")?.takeIf { it.isNotEmpty() }
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).setData(link?.let { Uri.parse(it) })).setup()
        // Takes the first intent SplashActivity started; the sequence ends at the first null, so
        // when none was started first() throws NoSuchElementException.
        val opened = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.first()
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(opened.component!!.className) as Class<Activity>
        val root = Robolectric.buildActivity(screen, opened).setup().get().window.decorView
        // Lets the screen's requests answer
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            // Sleeping lets the requests' own threads run; 100 rounds of 30 ms give them about 3 s
            // in all.
            Thread.sleep(30)
        }
        println("Screen: ${screen.simpleName}")
        texts(root).forEach { println(it) }
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/screen.png")
    }

    /**
     * Depth-first in child order, skipping hidden subtrees and blank texts; a Button or EditText
     * is a TextView and is listed too.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
