/*
 * The chat room of a video call: enters the room, sends this user's texts into it and hands each
 * message to the message store as it arrives. A sent text comes back to the store as a message
 * marked sendOutMsg; getRoomStatus answers true once the text is in the room.
 */
package com.fenvanor.call.business.chatroom

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.filelog.LogUtils
import app.route.AppRouter
import com.fenvanor.common.bean.chat.bean.ChatRoomMsgInfo
import java.util.UUID

class ChatRoomHandler {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var messageStore: ChatRoomListener? = null
    private var roomId: String? = null

    fun setMessageStore(store: ChatRoomListener) {
        messageStore = store
    }

    fun enterRoom(roomId: String) {
        this.roomId = roomId
        LogUtils.logDebug("chat room enter $roomId")
    }

    /**
     * Sends text into the room entered; null before enterRoom. extra travels with the message
     * as its sender account when given.
     */
    fun getRoomStatus(text: String, extra: String?): LiveData<Boolean>? {
        val room = roomId ?: return null
        val result = MutableLiveData<Boolean>()
        val me = AppRouter.getLoginService().getUserInfo()
        val info = ChatRoomMsgInfo().apply {
            msgUUid = UUID.randomUUID().toString()
            sessionId = room
            fromAccount = extra ?: me?.id
            avatar = me?.avatar
            content = text
            sendOutMsg = true
        }
        mainHandler.post {
            if (roomId == room) {
                messageStore?.onChatMessage(info)
                result.value = true
            } else {
                result.value = false
            }
        }
        return result
    }

    fun destroy() {
        mainHandler.removeCallbacksAndMessages(null)
        messageStore = null
        roomId = null
    }
}
