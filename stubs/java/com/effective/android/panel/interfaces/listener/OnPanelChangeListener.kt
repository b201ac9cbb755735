/*
 * Stand-in for PanelSwitchHelper: what the helper reports when the input area changes: the
 * keyboard came up, everything went down, a panel came up, and that panel's size.
 */
package com.effective.android.panel.interfaces.listener

import com.effective.android.panel.view.panel.IPanelView

interface OnPanelChangeListener {

    fun onKeyboard()

    fun onNone()

    fun onPanel(panel: IPanelView?)

    fun onPanelSizeChange(
        panel: IPanelView?,
        portrait: Boolean,
        oldWidth: Int,
        oldHeight: Int,
        width: Int,
        height: Int
    )
}
