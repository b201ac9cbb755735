/*
 * Runs one live room for LiveManager: joins its RTC room through the Zego engine (the host
 * publishes its stream, viewers play the host's), keeps the room's seats in step with the server
 * through LiveMicSeatSync, sends this user's texts into the room's chat and passes seat, join and
 * end events on to LiveManager's listeners.
 */
package app.live.mic

import android.content.Context
import android.os.SystemClock
import android.view.View
import app.filelog.LogUtils
import com.fenvanor.common.bean.DeviceStatus
import com.fenvanor.common.bean.LiveRoomData
import com.fenvanor.common.bean.LiveRoomEventType
import com.fenvanor.common.bean.LiveRoomMsg
import com.fenvanor.common.bean.LiveRoomSeat
import com.fenvanor.common.bean.LiveRoomState
import com.fenvanor.live.business.LiveManager
import com.fenvanor.zego.ZegoRtcEngine
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.uinfo.UserService
import roomevent.RoomConnectListener
import rtcevent.RtcEventListener

/**
 * Ties one live room's RTC session, chat room and seat sync together for LiveManager, which drives
 * it through the LiveRoomController methods and hears back through the LiveManager notify calls.
 * exitRoom registers the engine and room handlers and then joins. Only after onRtcLoginRoomSuccess
 * does the presenter publish or play the owner's stream and ask seatSync for the seats.
 * setMicEnabled leaves the room, and with true it also drops the handlers and releases seatSync.
 * Stream names are built by streamOf from the roomId and a user id, so the host and viewers agree
 * on one name.
 */
class LiveRoomPresenter(override val roomData: LiveRoomData) : LiveRoomController, LiveSeatListener {

    /**
     * A missing roomID becomes "", and then every stream name starts with "_".
     */
    private val roomId: String = roomData.roomID ?: ""
    private var joined = false
    private var joinTime = 0L
    /**
     * seatSync starts from the network state LiveManager reports now and reports seat events back
     * to this presenter as its listener.
     */
    private val seatSync = LiveMicSeatSync(roomId, roomData, LiveManager.getInstance().isNetworkActive).also {
        it.listener = this
    }

    private val chatRooms = NIMClient.getService(ChatRoomService::class.java)

    /** A text in the room's chat reaches the room's listeners as a message of this room. */
    private val chatObserver = Observer<ChatRoomMessage> { message ->
        if (message.roomId == roomData.chatRoomId) {
            // The nickname comes from UserService's user info and stays null when it has none for
            // the sender.
            val msg = LiveRoomMsg()
            msg.userId = message.fromAccount
            msg.nickname = NIMClient.getService(UserService::class.java).getUserInfo(message.fromAccount)?.name
            msg.content = message.content
            LiveManager.getInstance().onMessageReceived(roomId, msg)
        }
    }

    private val rtcEvents = object : RtcEventListener {
        override fun onRtcLoginRoomSuccess(roomID: String) {
            // The engine handler is shared by all rooms, so logins of other rooms are ignored
            // here.
            if (roomID != roomId) return
            joined = true
            // elapsedRealtime keeps elapsedTime steady even if the wall clock is changed.
            joinTime = SystemClock.elapsedRealtime()
            roomData.liveRoomState = LiveRoomState.JOINED
            val worker = ZegoRtcEngine.getInstance().zegoRtcWorker
            // With roomId "r1" and owner "u7", the host publishes "r1_u7" and viewers play that
            // same "r1_u7".
            if (roomData.isOwner) {
                worker?.startPublishingStream(roomId, streamOf(roomData.ownerUser?.userId))
            } else {
                worker?.startPlayingStream(roomId, streamOf(roomData.ownerUser?.userId))
            }
            // Seats are asked for only once the login has succeeded, keyed by this user's own
            // stream.
            seatSync.requestSeatInfo(roomId, streamOf(roomData.meUser?.userId))
            LiveManager.getInstance().notifyJoinResult(roomId, true, 0)
            roomData.chatRoomId?.let { LiveManager.getInstance().notifyChatRoomResult(it, true, 0) }
        }
    }

    private val roomEvents = object : RoomConnectListener {
        // This roomId is the engine's parameter and shadows the field, so the failure is reported
        // for the room the engine names.
        override fun onLoginRoomFailed(roomId: String, stateCode: Int) {
            roomData.liveRoomState = LiveRoomState.FAIL
            LiveManager.getInstance().notifyJoinResult(roomId, false, stateCode)
        }

        override fun onRoomDisconnected(roomId: String) {
            LiveManager.getInstance().notifyRoomDisconnect(roomId)
        }
    }

    /** A user's stream in this room. */
    private fun streamOf(userId: String?) = roomId + "_" + userId

    override val roomState: LiveRoomState
        get() = roomData.liveRoomState
    override val isPlaying: Boolean
        get() = ZegoRtcEngine.getInstance().zegoRtcWorker?.isPlaying(streamOf(roomData.ownerUser?.userId)) ?: false
    override val isEnabled: Boolean
        get() = joined
    override val elapsedTime: Long
        get() = if (joined) SystemClock.elapsedRealtime() - joinTime else 0L

    /** Joins the RTC room with the room's token (LiveManager calls this when the room is added). */
    override fun exitRoom() {
        // Without a worker the call does nothing and roomState stays as it was.
        val worker = ZegoRtcEngine.getInstance().zegoRtcWorker ?: return
        roomData.liveRoomState = LiveRoomState.JOINING
        // Both handlers are registered before joinRoom, so the login result can reach rtcEvents.
        ZegoRtcEngine.getInstance().registerEventHandler(rtcEvents)
        worker.registerRtcEvent(roomId, roomEvents)
        worker.setup(roomId, roomData.roomToken, 0L, streamOf(roomData.meUser?.userId), roomData.meUser?.userId)
        worker.joinRoom(roomId)
        // A room without a chatRoomId joins RTC only, with no chat messages.
        roomData.chatRoomId?.let {
            chatRooms.enterChatRoom(it)
            chatRooms.observeReceiveMessage(chatObserver, true)
        }
    }

    /** Joins as one who accepted an invitation: the same join. */
    override fun dismissDialog() = exitRoom()

    /** Leaves the RTC room; a destroyed room also stops its seat sync. */
    override fun setMicEnabled(userName: String, enabled: Boolean) {
        val worker = ZegoRtcEngine.getInstance().zegoRtcWorker
        worker?.logoutRoom(roomId)
        // joined is cleared whatever enabled is, so isEnabled is false and elapsedTime is 0
        // afterwards.
        joined = false
        roomData.chatRoomId?.let {
            chatRooms.exitChatRoom(it)
            chatRooms.observeReceiveMessage(chatObserver, false)
        }
        // With enabled false the handlers and seatSync stay in place and only the room and chat
        // are left.
        if (enabled) {
            worker?.unregisterRtcEvent(roomId)
            ZegoRtcEngine.getInstance().unregisterEventHandler(rtcEvents)
            seatSync.release()
        }
    }

    /** Sends a text into the room's chat; false when the room has no chat or was not entered. */
    override fun hasUser(userName: String): Boolean {
        // The userName parameter is the text that is sent.
        val chatRoomId = roomData.chatRoomId ?: return false
        return chatRooms.sendText(chatRoomId, userName)
    }

    override fun createPreviewView(userName: String?, context: Context, streamId: String?, mirror: Boolean): View? {
        // streamId is used as a user id for streamOf; null falls back to the owner, so "r1" and
        // null show "r1_u7".
        val seatUser = streamId ?: roomData.ownerUser?.userId
        return ZegoRtcEngine.getInstance().zegoRtcWorker?.prepareRtcVideo(roomId, context, streamOf(seatUser), !mirror)
    }

    override fun setEnabled(enabled: Boolean) {
        // This sets joined directly, which changes isEnabled and elapsedTime without any join or
        // leave.
        joined = enabled
    }

    override fun setSpeaking(userName: String?, speaking: Boolean) {
        LogUtils.logDebug("speaking $userName=$speaking")
    }

    override fun removeUser(userName: String) {
        roomData.roomSeats.remove(userName)
    }

    /**
     * reset is the full leave (setMicEnabled with true), and release runs the join path.
     */
    override fun reset() = setMicEnabled(roomId, true)
    override fun release() = exitRoom()
    override fun showLoading() {}
    /**
     * hideLoading asks seatSync for the seats again, the same request made after login.
     */
    override fun hideLoading() = seatSync.requestSeatInfo(roomId, streamOf(roomData.meUser?.userId))
    override fun showTip(tip: String) {}
    override fun hideTip() {
        ZegoRtcEngine.getInstance().zegoRtcWorker?.stopPlayingStream(roomId, streamOf(roomData.ownerUser?.userId))
    }

    override fun setTopVisible(visible: Boolean) {
        // Hiding the top (visible false) mutes this user's local audio.
        ZegoRtcEngine.getInstance().zegoRtcWorker?.muteLocalAudio(!visible)
    }

    override fun updateSeat(userName: String?, open: Boolean) {
        // A closed seat drops userName from roomSeats; an open one leaves roomSeats unchanged.
        if (!open) roomData.roomSeats.remove(userName)
    }

    override fun onRoomJoined(userId: String) {}

    override fun setFullScreen(fullScreen: Boolean) {
        ZegoRtcEngine.getInstance().zegoRtcWorker?.muteVideo(!fullScreen)
    }

    // Its one caller, LiveManager.checkRoomFlag, asks with a PK state's sequence: a state read at
    // or after the room's last PK event is current.
    override fun isSeatOccupied(seatIndex: Int): Boolean =
        seatIndex >= (roomData.eventSeq[LiveRoomEventType.LINK_PK_EVENT.key] ?: -1)

    override fun startPlayback() {
        ZegoRtcEngine.getInstance().zegoRtcWorker?.stopPlayingStream(roomId, streamOf(roomData.ownerUser?.userId))
    }

    override fun stopPlayback() {
        ZegoRtcEngine.getInstance().zegoRtcWorker?.startPlayingStream(roomId, streamOf(roomData.ownerUser?.userId))
    }

    override fun setRtcToken(token: String) {
        // The token is kept on roomData, so a later join's setup uses the renewed token.
        roomData.roomToken = token
        ZegoRtcEngine.getInstance().zegoRtcWorker?.renewToken(roomId, token)
    }

    override fun updateContent(content: String?) {
        LogUtils.logDebug("room $roomId content=$content")
    }

    override fun setInBackground(networkActive: Boolean) {
        // seatSync is told of network loss and return through this call.
        if (networkActive) seatSync.onNetworkActive() else seatSync.onNetworkLost()
    }

    // Seat events from the server's room state, passed on to LiveManager's listeners.
    override fun onRoomLeft(roomId: String) {
        // END is set before notifying, so listeners that read roomState see the ended room.
        roomData.liveRoomState = LiveRoomState.END
        LiveManager.getInstance().notifyRoomEnd(roomId)
    }

    override fun onSeatReleased(roomId: String, seatSelf: LiveRoomSeat) {
        LiveManager.getInstance().notifySeatChange(roomId, seatSelf)
    }

    override fun onSeatOccupied(roomId: String, seatSelf: LiveRoomSeat) {
        LiveManager.getInstance().notifySeatUpdate(roomId, seatSelf)
    }

    override fun onSeatStateChanged(roomId: String, seatSelf: LiveRoomSeat, isMe: Boolean) {
        LiveManager.getInstance().onSeatLinkChanged(roomId, seatSelf, isMe)
    }

    override fun onDeviceStatusChanged(roomId: String?, userId: String, deviceStatus: DeviceStatus) {
        LiveManager.getInstance().notifyDeviceStatusChange(roomId, userId, deviceStatus)
    }

    override fun onStreamStatusChanged(roomId: String?, userId: String, deviceStatus: DeviceStatus) {
        LiveManager.getInstance().notifyDeviceStatus(roomId, userId, deviceStatus)
    }
}
