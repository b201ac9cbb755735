/*
 * The room's picture: once the room is joined (or when a page that was joined is selected again)
 * the host's video from the RTC engine fills the preview container; a room that can't be opened
 * shows its error on the overlay until the window is reset.
 */
package com.fenvanor.live.ui.module

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.live.RoomEventListener
import com.fenvanor.live.R

class RoomWindowModule(
    roomId: String?, private val avatar: String?, private val isOwner: Boolean,
    owner: LifecycleOwner, activity: FragmentActivity, rootView: View,
    container: ViewGroup, private val chatAnchor: ViewGroup, private val overlay: ViewGroup
) : BaseLiveLifecycleModule(roomId, owner, activity, rootView, container) {

    private var listener: RoomEventListener? = null
    private var videoView: View? = null
    private var errorView: TextView? = null

    init {
        liveManager.addListener(this)
    }

    fun setListener(listener: RoomEventListener?) {
        this.listener = listener
    }

    /** Puts the room's video in the container, once per joined room. */
    fun preloadVideoCanvas() {
        if (videoView?.parent != null) return
        val video = liveManager.getRoomView(roomId, context, null, !isOwner) ?: return
        (video.parent as? ViewGroup)?.removeView(video)
        container.addView(video, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        videoView = video
    }

    override fun onJoinResult(roomId: String, isJoined: Boolean, code: Int) {
        if (roomId != this.roomId || !isActive) return
        if (isJoined) preloadVideoCanvas() else showError(code, null)
    }

    override fun onRoomMuted(roomId: String) {
        if (roomId == this.roomId && isActive) preloadVideoCanvas()
    }

    fun showError(code: Int = -1, message: String? = null) {
        val error = errorView ?: TextView(context).also {
            it.setTextColor(0xFFFFFFFF.toInt())
            it.textAlignment = View.TEXT_ALIGNMENT_CENTER
            overlay.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            errorView = it
        }
        error.text = message ?: context.getString(R.string.live_room_error, code)
        error.visibility = View.VISIBLE
    }

    fun resetWindow() {
        errorView?.visibility = View.GONE
    }

    fun updateRoom(content: String?) {
        liveManager.updateRoom(roomId, content)
    }

    override fun onCameraToggled(roomId: String, enabled: Boolean) {
        if (roomId == this.roomId && enabled) {
            videoView?.let { container.removeView(it) }
            videoView = null
        }
    }

    override fun onModuleDestroy() {
        super.onModuleDestroy()
        liveManager.removeListener(this)
    }
}
