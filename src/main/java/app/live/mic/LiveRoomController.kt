/*
 * Declares what a live room controller exposes. It offers read-only room state, playback and
 * elapsed-time values, and per-user speaking, microphone and seat controls. It also covers
 * loading, tip, dialog and top-bar visibility, room join and exit, and creation of preview views
 * for streams.
 */
package app.live.mic

import android.content.Context
import android.view.View
import com.fenvanor.common.bean.LiveRoomData
import com.fenvanor.common.bean.LiveRoomState

interface LiveRoomController {
    val roomState: LiveRoomState
    val roomData: LiveRoomData
    val isPlaying: Boolean
    val isEnabled: Boolean
    val elapsedTime: Long

    fun setEnabled(enabled: Boolean)
    fun setSpeaking(userName: String?, speaking: Boolean)
    fun setMicEnabled(userName: String, enabled: Boolean)
    fun removeUser(userName: String)
    fun hasUser(userName: String): Boolean

    fun reset()
    fun release()

    fun showLoading()
    fun hideLoading()
    fun showTip(tip: String)
    fun hideTip()
    fun dismissDialog()
    fun setTopVisible(visible: Boolean)
    /**
     * The seat is addressed by user name here, while isSeatOccupied looks a seat up by its index.
     */
    fun updateSeat(userName: String?, open: Boolean)

    fun onRoomJoined(userId: String)
    fun exitRoom()
    fun setFullScreen(fullScreen: Boolean)

    /**
     * The result is nullable, so callers must handle a case where no preview view is produced.
     */
    fun createPreviewView(userName: String?, context: Context, streamId: String?, mirror: Boolean): View?
    fun isSeatOccupied(seatIndex: Int): Boolean
    fun startPlayback()
    fun stopPlayback()
    fun setRtcToken(token: String)
    fun updateContent(content: String?)
    fun setInBackground(networkActive: Boolean)
}
