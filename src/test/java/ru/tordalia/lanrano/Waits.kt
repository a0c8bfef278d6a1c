package ru.tordalia.lanrano

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Work answers off the main thread: lets the main looper run until done, at most [times] × 50 ms. */
internal fun waitFor(times: Int = 100, done: () -> Boolean) {
    repeat(times) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(50)
    }
}
