/*
 * Keeps the latest chat-room messages, at most 100, and forwards each stored one to CallManager.
 * Outgoing messages are stored at once; incoming ones are stored only when their translation
 * arrives through the translate LiveData observer registered in init. release() must be called to
 * remove that observer.
 */
package com.fenvanor.call.business

import androidx.lifecycle.Observer
import com.fenvanor.call.business.chatroom.ChatRoomListener
import com.fenvanor.chat.bean.TranslateBean
import com.fenvanor.chat.session.help.MsgHelper
import com.fenvanor.common.bean.chat.bean.ChatRoomMsgInfo
import util.TranslateLanguageProvider.getLanguage as getXFTranslateLanguage
import translate.TranslateManager
import java.util.LinkedList

internal class ChatRoomMessageStore(private val sessionId: String?) : ChatRoomListener {

    private val messages = LinkedList<ChatRoomMsgInfo>()
    private val translateEnabled = true

    private val observer = Observer<TranslateBean> { onTranslated(this,it) }

    init {
        TranslateManager.getInstance().getResultLiveData().observeForever(observer)
    }

    fun release() {
        if (translateEnabled) {
            TranslateManager.getInstance().getResultLiveData().removeObserver(observer)
        }
        messages.clear()
    }

    fun getMessages(): LinkedList<ChatRoomMsgInfo> = messages

    override fun onChatMessage(msgInfo: ChatRoomMsgInfo) {
        super.onChatMessage(msgInfo)

        // Incoming messages are not stored here; they go out for translation with type 2 and
        // themselves as obj, and onTranslated adds them.
        if (!translateEnabled || msgInfo.sendOutMsg) {
            trimHistory()
            messages.add(msgInfo)
            CallManager.getInstance().notifyChatMessage(msgInfo)
            return
        }

        TranslateManager.getInstance().translate(
            2, msgInfo.msgUUid, targetLanguage = getXFTranslateLanguage(),
            content = msgInfo.content, sessionId = msgInfo.sessionId, obj = msgInfo
        )
    }

    private fun trimHistory() {
        // Drops the oldest entry before each add: at 100 entries, poll leaves 99 and the add
        // brings the count back to 100.
        if (messages.size >= 100) {
            messages.poll()
        }
    }


    private fun onTranslated(store: ChatRoomMessageStore, result: TranslateBean?) {
        // Only type 2 results for this store's session are taken, so results for other sessions
        // are ignored.
        if (result == null || result.type != 2 || result.sessionId != store.sessionId) return
        val msgInfo = result.obj as? ChatRoomMsgInfo ?: return

        msgInfo.translateResult = result.translateResult
        trimHistory()
        messages.add(msgInfo)
        CallManager.getInstance().notifyChatMessage(msgInfo)
    }
}
