/*
 * The end screen of a live room: over the whole page it says the live ended, lists how long this
 * user was in it, and closes the room screen on a tap. Showing it leaves the room (for the host
 * that ends the live on the server, for a viewer it leaves it).
 */
package com.fenvanor.live.ui.module

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvanor.common.bean.LiveRoomData
import com.fenvanor.live.R
import com.fenvanor.live.adapter.LiveEndInfoAdapter
import com.fenvanor.live.bean.LiveEndViewBean

class RoomEndModule(
    roomId: String?, private val roomData: LiveRoomData?, owner: LifecycleOwner,
    activity: FragmentActivity, rootView: View, container: ViewGroup
) : BaseLiveLifecycleModule(roomId, owner, activity, rootView, container) {

    init {
        val seconds = liveManager.getLiveDuration(roomId) / 1000
        liveManager.leaveRoom(roomId)
        val endView = LayoutInflater.from(context).inflate(R.layout.live_room_end_layout, container, false)
        container.addView(endView)
        endView.requireViewById<RecyclerView>(R.id.live_end_info_rv).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = LiveEndInfoAdapter(mutableListOf(
                LiveEndViewBean(context.getString(R.string.live_end_duration), String.format("%02d:%02d", seconds / 60, seconds % 60))))
        }
        endView.requireViewById<View>(R.id.live_end_close_tv).setOnClickListener { activity.finish() }
    }
}
