/*
 * What the input bar hears from its panel helper: the area went back to nothing (onNone), to the
 * keyboard, or to a panel, and a panel's size (visible, its height and the space around it).
 */
package panellistener

import panelitem.PanelItem

interface PanelListener {
    fun onPanelChange(panel: PanelItem?, visible: Boolean, height: Int, inputHeight: Int, totalHeight: Int, panelHeight: Int)
    fun onNone()
    fun onKeyboard()
    fun onPanel(panelItem: PanelItem?)
}
