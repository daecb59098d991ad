/*
 * Keeps one ShopServer for the whole test JVM: start is idempotent, so every test may call it
 * while the first server and its bsw.base_url stay in place. waitFor polls instead of blocking.
 */
package com.callenex.bsw

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubs.shop.ShopServer

/**
 * The shop stand-in for the tests: started once, on a free port, with the app pointed at it.
 */
object TestShop {

    var server: ShopServer? = null
        private set

    fun start() {
        if (server == null) {
            server = ShopServer.start(0)
            // The port is read after start(0), so the URL carries the port actually bound.
            System.setProperty("bsw.base_url", "http://127.0.0.1:${server!!.port}/")
        }
    }

    /**
     * Runs the main looper until the condition holds: the app's requests answer on other threads.
     */
    fun waitFor(timeoutMillis: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMillis ms" }
            Thread.sleep(20)
        }
    }
}
