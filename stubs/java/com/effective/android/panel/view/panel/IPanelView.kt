/*
 * Stand-in for PanelSwitchHelper: a panel that a trigger view brings up in the PanelContainer.
 */
package com.effective.android.panel.view.panel

interface IPanelView {

    /** The id of the view whose click shows this panel, or View.NO_ID. */
    fun getBindingTriggerViewId(): Int

    /** Whether a second click on the trigger goes back to the keyboard. */
    fun isTriggerViewCanToggle(): Boolean

    fun isShowing(): Boolean
}
