/*
 * The top bar of a live room: the host's name and the close button. Closing ends the live when
 * the host closes a live room that has not ended (through the page's onOwnerEndLive,
 * setMicEnabled(true)); anyone else, or the host on the end screen, closes the room screen. The
 * bar shows again when the host's start preview ends.
 */
package com.fenvanor.live.ui.module

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.live.SeatListener
import com.fenvanor.common.bean.LiveDataResp
import com.fenvanor.live.R

class RoomTopModule(
    roomId: String?, owner: LifecycleOwner, activity: FragmentActivity, rootView: View,
    private val isOwner: Boolean, container: ViewGroup
) : BaseLiveLifecycleModule(roomId, owner, activity, rootView, container) {

    private var listener: SeatListener? = null
    private val topView: View = LayoutInflater.from(context).inflate(R.layout.live_room_top_layout, container, false)

    init {
        container.addView(topView)
        topView.requireViewById<View>(R.id.live_top_close_tv).setOnClickListener { closeRoom() }
        liveManager.addListener(this)
    }

    fun setListener(listener: SeatListener?) {
        this.listener = listener
    }

    override fun onRoomJoined() {
        super.onRoomJoined()
        topView.requireViewById<TextView>(R.id.live_top_name_tv).text = liveManager.getRoomData(roomId)?.ownerUser?.userName
    }

    override fun onJoinResult(roomId: String, isJoined: Boolean, code: Int) {
        if (roomId == this.roomId && isJoined) onRoomJoined()
    }

    fun closeRoom() {
        val data = liveManager.getRoomData(roomId)
        if (isOwner && data != null && !data.isEndState) {
            listener?.setMicEnabled(true)
        } else {
            activity?.finish()
        }
    }

    fun exitPreviewMode() {
        topView.visibility = View.VISIBLE
    }

    /** The room's live data changed: the room reads its state again, which shows an ended live's end. */
    override fun onLiveDataUpdate(liveDataResp: LiveDataResp) {
        if (liveDataResp.channelName == roomId) liveManager.refreshRoom(roomId)
    }

    override fun onRoomLeft(roomId: String) {
        if (roomId == this.roomId) topView.visibility = View.GONE
    }

    override fun onModuleDestroy() {
        super.onModuleDestroy()
        liveManager.removeListener(this)
    }
}
