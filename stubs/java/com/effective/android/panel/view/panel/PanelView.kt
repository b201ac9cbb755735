/*
 * Stand-in for PanelSwitchHelper: one panel in a PanelContainer. Its content comes from
 * app:panel_layout (inflated into it) or from its children; app:panel_trigger names the view
 * whose click brings it up, and app:panel_toggle (default true) lets a second click return to the
 * keyboard. Both can be set from code too.
 */
package com.effective.android.panel.view.panel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

open class PanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IPanelView {

    var triggerViewId: Int = attrs?.getAttributeResourceValue(RES_AUTO, "panel_trigger", View.NO_ID) ?: View.NO_ID

    var toggle: Boolean = attrs?.getAttributeBooleanValue(RES_AUTO, "panel_toggle", true) ?: true

    private val panelLayoutId = attrs?.getAttributeResourceValue(RES_AUTO, "panel_layout", 0) ?: 0

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (panelLayoutId != 0 && childCount == 0) {
            LayoutInflater.from(context).inflate(panelLayoutId, this, true)
        }
    }

    override fun getBindingTriggerViewId(): Int = triggerViewId

    override fun isTriggerViewCanToggle(): Boolean = toggle

    override fun isShowing(): Boolean = isShown

    internal companion object {
        const val RES_AUTO = "http://schemas.android.com/apk/res-auto"
    }
}
