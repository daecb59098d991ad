/*
 * Starts activities under Robolectric with a new-task intent and reads what they show or start.
 * start builds the intent and drives the activity through setup. rows and tap wait through
 * TestShop.waitFor before they read views or the queue of started activities. offline swaps
 * AppDelegate.component for a graph built while the base-URL property points elsewhere, then puts
 * the property back.
 */
package com.callenex.bsw.view

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.callenex.bsw.TestShop
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.shared.DaggerAppComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Opens screens as the app does (a new task) and reads what they show, for the screen tests.
 */
object Screens {

    fun <T : Activity> start(screen: Class<T>, extras: Intent.() -> Unit = {}): T {
        // The extras block runs with this intent as its receiver after the new-task flag is added.
        // setup() takes the activity through creation to resumed and visible before get() hands it
        // back.
        val intent = Intent(RuntimeEnvironment.getApplication(), screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).apply(extras)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** The rows of the list once it shows this many. */
    fun rows(activity: Activity, listId: Int, count: Int): List<View> {
        val list = activity.findViewById<RecyclerView>(listId)
        // Waits for exactly count children, so a list still growing or shrinking is never read.
        // With count 0 it waits for an empty list and returns no rows.
        TestShop.waitFor { list.childCount == count }
        return (0 until count).map { list.getChildAt(it) }
    }

    /** Taps the view and gives the screen it started. */
    fun tap(view: View): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains intents left over from earlier taps, so the intent returned below is the one this
        // click started.
        while (app.nextStartedActivity != null) continue
        view.performClick()
        TestShop.waitFor { app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    /** Runs the block with the shop unreachable: a new object graph pointed at a closed port. */
    fun offline(block: () -> Unit) {
        val url = System.getProperty("bsw.base_url")
        System.setProperty("bsw.base_url", "http://127.0.0.1:9/")
        try {
            // The graph is created after the property is changed, so it is built against the
            // replacement base URL.
            AppDelegate.component = DaggerAppComponent.create()
            block()
        } finally {
            System.setProperty("bsw.base_url", url)
        }
    }
}
