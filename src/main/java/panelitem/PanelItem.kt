/*
 * A panel of a chat's input area (emoji, add) as the panel helper reports it: the switcher's
 * panel view type under the name the input bar uses.
 */
package panelitem

typealias PanelItem = com.effective.android.panel.view.panel.IPanelView
