/*
 * Converts density-independent pixels to pixels for the screen of the given context.
 */
package x7

import android.content.Context

fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
