/*
 * Where an emoji's picture lies in the app's assets, by its text name ("[1f600]" lies at
 * emoji/1f600.png).
 */
package emotion

object EmotionUtils {
    fun getAssetPath(text: String?): String = "emoji/" + (text ?: "").trim('[', ']') + ".png"
}
