/*
 * The bottom of a live room: the bar and the panels that open over it (PK match, beauty, gifts).
 * Back closes an open panel before the room. The bar follows the side drawer (fading as it
 * opens) and is hidden during the host's start preview; play resumes the room's stream and
 * closeMic turns this user's microphone off.
 */
package com.fenvanor.live.ui.module

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.live.PlaybackListener

class RoomBottomModule(
    roomId: String?, owner: LifecycleOwner, activity: FragmentActivity, rootView: View, container: ViewGroup,
    private val pkMatchContainer: ViewGroup, private val beautyContainer: ViewGroup,
    private val giftsContainer: ViewGroup, private val chatModule: RoomChatModule?,
    private val fragmentManager: FragmentManager
) : BaseLiveLifecycleModule(roomId, owner, activity, rootView, container) {

    private var listener: PlaybackListener? = null

    fun setListener(listener: PlaybackListener?) {
        this.listener = listener
    }

    private val panels get() = listOf(giftsContainer, beautyContainer)

    fun isPanelShown() = panels.any { it.visibility == View.VISIBLE && it.childCount > 0 }

    fun hidePanel() = panels.forEach { it.visibility = View.GONE }

    fun isSubPanelShown() = pkMatchContainer.visibility == View.VISIBLE && pkMatchContainer.childCount > 0

    fun hideSubPanel() {
        pkMatchContainer.visibility = View.GONE
    }

    fun enterPreviewMode() {
        container.visibility = View.GONE
    }

    fun play() {
        liveManager.resumeRoom(roomId)
    }

    fun closeMic() {
        liveManager.setRoomAudio(roomId, false)
    }

    fun onDrawerSlide(slideOffset: Float) {
        container.alpha = 1.0f - slideOffset
    }

    fun setDrawerClosed(closed: Boolean) {
        container.visibility = if (closed) View.VISIBLE else View.INVISIBLE
    }
}
