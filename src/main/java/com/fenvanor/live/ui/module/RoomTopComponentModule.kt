/*
 * The strip under a live room's top bar that holds the room's banners; reset empties it and
 * refresh shows it again.
 */
package com.fenvanor.live.ui.module

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

class RoomTopComponentModule(
    roomId: String?, owner: LifecycleOwner, activity: FragmentActivity, rootView: View,
    private val fragmentManager: FragmentManager, container: ViewGroup
) : BaseLiveLifecycleModule(roomId, owner, activity, rootView, container) {

    fun reset() {
        container.removeAllViews()
    }

    fun refresh() {
        container.visibility = View.VISIBLE
    }
}
