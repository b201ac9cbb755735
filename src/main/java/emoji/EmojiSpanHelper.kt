/*
 * Turns emoji text names ("[1f600]") in a text into the emoji characters themselves, so the input
 * box shows and sends the emoji.
 */
package emoji

import android.content.Context

object EmojiSpanHelper {
    private val NAME = Regex("\\[([0-9a-fA-F]{4,6})]")

    fun parseEmoji(context: Context, text: String?): CharSequence =
        if (text == null) "" else NAME.replace(text) {
            val cp = it.groupValues[1].toInt(16)
            if (Character.isValidCodePoint(cp)) String(Character.toChars(cp)) else it.value
        }
}
