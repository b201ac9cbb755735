/*
 * Gathers the callbacks a live room can receive into one interface. It extends the room, chat
 * room, seat and PK status listeners and adds seat, message, gift, admin, stream, network and
 * volume events. Every added method has an empty default body, so an implementer overrides only
 * the events it handles and the rest are ignored.
 */
package app.live.mic

import com.fenvanor.call.business.chatroom.ChatRoomListener
import com.fenvanor.common.bean.DeviceStatus
import com.fenvanor.common.bean.GiftBean
import com.fenvanor.common.bean.LivePkMessageData
import com.fenvanor.common.bean.PKState
import com.fenvanor.common.bean.LiveRoomSeat
import com.fenvanor.common.bean.LiveRoomMsg
import com.fenvanor.gifts.bean.GiftData
import com.fenvanor.gifts.bean.LiveGiftListBean
import com.fenvanor.zego.data.LocalStreamState
import com.fenvanor.zego.data.RemoteStreamState
import com.fenvanor.zego.data.ZegoStreamData

/**
 * Because the added callbacks default to doing nothing, adding a new one here leaves existing
 * implementers compiling unchanged.
 */
interface LiveRoomEventListener : LiveRoomListener, ChatRoomListener, LiveSeatListener, PkStatusListener {
    fun onSeatUpdated(roomId: String?, streamId: String, closeSeat: Boolean) {}
    fun onSeatRemoved(roomId: String) {}
    fun onSeatIndexChanged(roomId: String, index: Int) {}
    fun onMicStatusChanged(roomId: String, enabled: Boolean) {}
    fun onCameraToggled(roomId: String, enabled: Boolean) {}
    fun onMessageReceived(roomId: String, info: LiveRoomMsg) {}
    /**
     * Room id, gift data and receiver count are all nullable, so handlers must check each before
     * use.
     */
    fun onGiftSent(roomId: String?, data: GiftData?, receiverCount: Int?) {}
    fun onGiftReceived(giftMsgBean: GiftBean) {}
    fun onAdminChanged(account: String?, isAdmin: Boolean) {}
    /**
     * Reports a stream's seat move, with the first index being where it was and the second where
     * it went.
     */
    fun onLinkMicChanged(streamId: String, fromPos: Int, toPos: Int) {}
    fun onHostChanged(account: String?) {}
    fun onUserJoined(account: String?) {}
    fun onUserLeft(roomId: String) {}
    fun onKickedOut(roomId: String) {}
    fun onRoomClosed() {}
    fun onRoomMuted(roomId: String) {}
    fun onChatRoomLeft(chatRoomId: String) {}
    fun onChatRoomResult(chatRoomId: String, success: Boolean, code: Int) {}
    fun onPublisherQualityUpdate(streamId: String, quality: Int) {}
    fun onNetworkChanged(enabled: Boolean) {}
    fun onStatusChanged(status: Int, reason: Int) {}
    /**
     * The list is non-null but its elements may be null, so handlers must tolerate null entries.
     */
    fun onStreamsAdded(roomId: String, streamData: List<ZegoStreamData?>) {}
    fun onStreamsRemoved(roomId: String, streamData: List<ZegoStreamData?>) {}
    fun onRemoteStreamStateChanged(streamId: String, state: RemoteStreamState) {}
    fun onLocalStreamStateChanged(streamId: String, state: LocalStreamState) {}
    /**
     * Every parameter here, including the printScreen flag, is nullable and may be absent.
     */
    fun onGiftListUpdated(roomId: String?, giftInfoList: List<LiveGiftListBean>?, count: Int?, printScreen: Boolean?) {}
    fun onVolumeChanged(uid: String?, volume: Int) {}
    fun onRoomNameChanged(roomId: String?, newName: String?) {}
    fun onUserMuted(roomId: String, muted: Boolean) {}

    // The events LiveManager sends out beside the ones above.
    /** The live ended: the room's end event (onRoomLeft of one room). */
    fun onLiveRoomEnd(roomId: String) { onRoomLeft(roomId) }
    fun onLiveStateChanged(roomId: String, isLiving: Boolean) {}
    fun onChatRoomMessage(roomId: String?, message: String?) {}
    fun onChatRoomCount(roomId: String?, count: Int) {}
    fun onRoomDisconnect(roomId: String?) {}
    fun onRoomConnection(roomId: String, isConnected: Boolean) {}
    fun onStreamUpdate(roomId: String?, streamId: String, isReconnected: Boolean) {}
    fun onDeviceStatusChange(roomId: String?, streamId: String, state: DeviceStatus) {}
    fun onDeviceStatus(roomId: String?, streamId: String, state: DeviceStatus) {}
    fun onRoomHandled(liveId: String) {}
    fun onChatRoomStarted(roomId: String) {}
    fun onLinkMicChange(userId: String) {}
    fun onMicStateChanged(roomId: String, isMuted: Boolean) {}
    fun onJoinResult(roomId: String, isJoined: Boolean, code: Int) {}
    fun onPkMessage(pkMessageData: LivePkMessageData) {}
    fun onPkLinkMessage(pkMessageData: LivePkMessageData) {}
    fun onPkCanceled(pkMessageData: LivePkMessageData) {}
    fun onPkState(pkState: PKState) {}
    fun onTrtcCameraTypeChangeEvent(roomId: String, isFront: Boolean) {}
    fun onSeatChange(roomId: String, seat: LiveRoomSeat) {}
    fun onSeatUpdate(roomId: String, seat: LiveRoomSeat) {}
    fun onSeatLinkChanged(roomId: String, seat: LiveRoomSeat, isLinkMic: Boolean) {}
    fun onPkScoreChanged(myScore: Int, otherScore: Int) {}
    /** The host's start preview in the room finished (RoomLivePreviewModule). */
    fun onPreviewFinished() {}
    fun onRoomLocked(chatRoomId: String) {}
    /** This user left the room (destroyed or kept): the leave event (onCameraToggled). */
    fun onRoomLeft(roomId: String, isDestroy: Boolean) { onCameraToggled(roomId, isDestroy) }
}
