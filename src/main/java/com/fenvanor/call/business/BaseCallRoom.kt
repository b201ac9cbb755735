/*
 * Manages the chat room of a video call. joinChatRoom builds a ChatRoomHandler and a
 * ChatRoomMessageStore for the room id the subclass supplies, links them and enters the room.
 * chatMessages and getRoomStatus read through these objects and yield null until a join has
 * created them. destroy tears both down, so a later join builds fresh ones.
 */
package com.fenvanor.call.business

import androidx.annotation.CallSuper
import androidx.lifecycle.LiveData
import com.fenvanor.call.business.chatroom.ChatRoomHandler
import com.fenvanor.common.bean.chat.bean.ChatRoomMsgInfo
import app.filelog.LogUtils

abstract class BaseCallRoom:CallRoomView {
    private var chatRoomHandler: ChatRoomHandler? = null
    private var roomMessages: ChatRoomMessageStore? = null
    override fun getChatMessages(): List<ChatRoomMsgInfo>? = roomMessages?.getMessages()
    protected abstract fun getChatRoomId(): String?
    protected fun joinChatRoom(){
        if (getStore().isVideoCall()){
            LogUtils.logDebug("joinChatRoom---> mCallData.chatRoomId${getChatRoomId()}")
            val chatRoomId = getChatRoomId()
            if (chatRoomId != null){
                 // Handler and store are created together once; a repeat join re-enters the room
                 // with the existing pair.
                 if (chatRoomHandler == null){
                     chatRoomHandler = ChatRoomHandler()
                     roomMessages = ChatRoomMessageStore(chatRoomId).apply {
                         chatRoomHandler?.setMessageStore(this)
                     }
                 }
                chatRoomHandler?.enterRoom(chatRoomId)
            }
        }
    }

    override fun getRoomStatus(text: String, roomId: String?): LiveData<Boolean>? {
        return chatRoomHandler?.getRoomStatus(text,roomId)
    }
    @CallSuper
    override fun destroy() {
        chatRoomHandler?.destroy()
        chatRoomHandler = null
        roomMessages?.release()
        roomMessages = null
    }
}
