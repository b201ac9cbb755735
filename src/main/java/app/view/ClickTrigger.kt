/*
 * Click listener that lets one click through and drops the clicks that follow within the given
 * time (600 ms by default), so a double tap opens a page once.
 */
package app.view

import android.view.View

fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last >= time) {
            last = now
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}
