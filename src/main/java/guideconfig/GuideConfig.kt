/*
 * One-time guides of the chat screen: whether the tacit-question guide is still to be shown
 * (kept in the app's preferences, true until it has been shown once).
 */
package guideconfig

import android.content.Context
import com.fenvanor.base.application.BaseApplication

object GuideConfig {
    private const val KEY_TACIT = "show_tacit_guide"

    private fun prefs() = BaseApplication.getInstance().getSharedPreferences("guide_config", Context.MODE_PRIVATE)

    fun shouldShowTacitGuide(): Boolean = prefs().getBoolean(KEY_TACIT, true)

    fun setShowTacitGuide(show: Boolean) { prefs().edit().putBoolean(KEY_TACIT, show).apply() }
}
