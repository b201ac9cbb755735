/*
 * Callback interface for chat-room events: seat release and lock, IM messages, PK invite, start,
 * update, result and end, mic-seat and audience lists, member entry, gifts, room closure and
 * countdown messages. Every method has an empty default body, so an implementer overrides only the
 * events it handles and the rest are ignored.
 */
package com.fenvanor.call.business.chatroom

import com.fenvanor.common.bean.LivePkMessageData
import com.fenvanor.common.bean.LiveRoomMsg
import com.fenvanor.common.bean.LiveRoomTimelyMsg
import com.fenvanor.common.bean.MicUserBean
import com.fenvanor.common.bean.chat.bean.ChatRoomMsgInfo
import com.fenvanor.gifts.bean.GiftData
import com.fenvanor.gifts.bean.LiveGiftListBean

interface ChatRoomListener {
    /**
     * Unlike RoomSeatListener, user ids here are nullable, so implementers must handle a null id.
     */
    fun onSeatReleased(userId: String?) {}
    fun onSeatLocked(userId: String?) {
    }

    //im消息
    fun onChatMessage(info: ChatRoomMsgInfo) {}

    fun onPkResult(pkMessageData: LivePkMessageData) {}

    fun onPkUpdate(pkMessageData: LivePkMessageData) {}
    //房间关闭2

    fun onRoomClosed2(roomId: String?) {}

    fun onPkInvite(pkMessageData: LivePkMessageData) {}
    // 房间麦序信息变更
    fun onMicSeatsUpdated(roomId: String?, micUsers: List<MicUserBean>?, type: Int) {}

    //开始PK
    fun onPkStart(pkMessageData: LivePkMessageData) {}

    //结束PK
    fun onPkEnd(pkMessageData: LivePkMessageData) {}
    //观众变更
    fun onAudienceUpdated(
        roomId: String?,
        audience: List<MicUserBean>?,
        type: Int
    ) {}

    //房间信息
    fun onRoomMessage(message: LiveRoomMsg) {}

    //房间成员进出
    fun onMemberEntered(roomId: String?, userId: String?, type: Int) {}

    fun onGiftListReceived(gifts: List<LiveGiftListBean>?, roomId: String?, num: Int?, boolean: Boolean?) {}

    fun onGiftSent(gift: GiftData?, roomId: String?, giftNum: Int?) {}

    /**
     * This is the only member that returns a value; unless it is overridden it reports false.
     */
    fun isPkRunning() = false
    //倒计时信息
    fun onTimelyMessage(message: LiveRoomTimelyMsg?) {}

}
