/*
 * The guide tips of a live room page: it follows the page's room, whether the page is the one on
 * screen, and whether the room's text input is open.
 */
package com.fenvanor.live.ui.module

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

class RoomGuideModule(
    private var roomId: String?, owner: LifecycleOwner, activity: FragmentActivity, rootView: View
) : BaseGuideLifecycleModule(owner, activity, rootView) {

    private var pageActive = false
    private var inputOpen = false

    fun setRoomId(roomId: String?) {
        this.roomId = roomId
    }

    fun setPageActive(active: Boolean) {
        pageActive = active
    }

    fun onInputPanelState(roomId: String?, open: Boolean) {
        if (roomId == this.roomId) inputOpen = open
    }

    fun reset() {
        inputOpen = false
        isShown = false
    }
}
