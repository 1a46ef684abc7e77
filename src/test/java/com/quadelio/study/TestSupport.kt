package com.quadelio.study

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until done() holds, so that answers from the API replacement, which arrive
 * on RxJava's IO threads, reach the screens.
 */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for the app" }
        Thread.sleep(20)
    }
}
