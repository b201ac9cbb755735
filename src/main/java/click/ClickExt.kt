/*
 * Kotlin click extensions for views. click sets a plain listener; the others ignore a tap that
 * comes within 500 ms of the previous one on the same view.
 */
package click

import android.view.View

fun View.click(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

fun View.clickNoRepeat(action: (View) -> Unit) = ViewClickHelper.setOnClick(this, action)

fun View.onClick(action: (View) -> Unit) = ViewClickHelper.setOnClick(this, action)

fun View.antiFastClick(action: (View) -> Unit) = ViewClickHelper.setOnClick(this, action)

fun View.setOnSingleClick(action: (View) -> Unit) = ViewClickHelper.setOnClick(this, action)
