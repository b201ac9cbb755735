/*
 * Told when the beauty panel has finished sliding in (true) or out (false).
 */
package com.fenvanor.call.fragment.panel

interface BeautyPanelCallback {
    fun onVisibilityChanged(visible: Boolean)
}
