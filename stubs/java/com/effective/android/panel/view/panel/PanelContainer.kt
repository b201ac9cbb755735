/*
 * Stand-in for PanelSwitchHelper: holds the PanelViews below the content. It is gone unless a
 * panel is up, and shows one panel at a time.
 */
package com.effective.android.panel.view.panel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

open class PanelContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        hidePanels()
    }

    val panels: List<PanelView>
        get() = (0 until childCount).mapNotNull { getChildAt(it) as? PanelView }

    /** The panel bound to [triggerViewId], or null. */
    fun getPanelView(triggerViewId: Int): PanelView? = panels.firstOrNull { it.getBindingTriggerViewId() == triggerViewId }

    /** Shows [panel] alone, and the container with it. */
    fun showPanel(panel: PanelView) {
        for (child in panels) child.visibility = if (child === panel) View.VISIBLE else View.GONE
        visibility = View.VISIBLE
    }

    fun hidePanels() {
        for (child in panels) child.visibility = View.GONE
        visibility = View.GONE
    }
}
