/*
 * The chat screens' one way into the IM service: its message, user and observer services, the
 * blocking queries the list and the chat run off the main thread, the builders of outgoing
 * messages, the merging of extra fields into a message's local or remote extension, and pinning
 * a session to the top of the conversation list.
 */
package com.fenvanor.chat.session.help

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenvanor.common.bean.RespResult
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.uinfo.UserService
import session.SessionStore
import java.io.File

object ConversationManager {

    @JvmStatic
    fun getInstance(): ConversationManager = this

    @JvmStatic
    fun getMsgService(): MsgService = NIMClient.getService(MsgService::class.java)

    @JvmStatic
    fun msgService(): MsgService = getMsgService()

    @JvmStatic
    fun messageService(): MsgService = getMsgService()

    @JvmStatic
    fun getUserService(): UserService = NIMClient.getService(UserService::class.java)

    @JvmStatic
    fun getMsgServiceObserve(): MsgServiceObserve = NIMClient.getService(MsgServiceObserve::class.java)

    fun queryMessageListExBlock(anchor: IMMessage, direction: QueryDirectionEnum, limit: Int, asc: Boolean): List<IMMessage>? {
        return getMsgService().queryMessageListExBlock(anchor, direction, limit, asc)
    }

    fun queryMessageListByUuidBlock(uuids: List<String?>): List<IMMessage>? {
        return getMsgService().queryMessageListByUuidBlock(uuids.filterNotNull())
    }

    fun queryRecentContactsBlock(anchor: RecentContact?, direction: QueryDirectionEnum, limit: Int): List<RecentContact>? {
        return getMsgService().queryRecentContactsBlock(anchor, direction, limit)
    }

    fun queryRecentContact(contactId: String, sessionType: SessionTypeEnum): RecentContact? {
        return getMsgService().queryRecentContact(contactId, sessionType)
    }

    @JvmStatic
    fun createTextMessage(content: String, sessionId: String, sessionType: SessionTypeEnum): IMMessage {
        return MessageBuilder.createTextMessage(sessionId, sessionType, content)
    }

    @JvmStatic
    fun createAudioMessage(file: File, duration: Long, sessionId: String, sessionType: SessionTypeEnum): IMMessage {
        return MessageBuilder.createAudioMessage(sessionId, sessionType, file, duration)
    }

    @JvmStatic
    fun createCustomMessage(sessionId: String, sessionType: SessionTypeEnum, attachment: MsgAttachment): IMMessage {
        return MessageBuilder.createCustomMessage(sessionId, sessionType, attachment)
    }

    /**
     * Adds the fields to the message's remote extension, before it is sent.
     */
    @JvmStatic
    fun attachExtra(message: IMMessage, extra: Map<String, Any>) {
        val map = HashMap<String, Any>(message.remoteExtension ?: emptyMap())
        map.putAll(extra)
        message.remoteExtension = map
    }

    /**
     * Adds the fields to the message's remote extension and stores the message.
     */
    @JvmStatic
    fun updateExtension(message: IMMessage, extra: Map<String, Any>) {
        attachExtra(message, extra)
        getMsgService().updateIMMessage(message)
    }

    /**
     * Adds the fields to the message's local extension (never sent) and stores the message.
     */
    @JvmStatic
    fun updateLocalExtension(message: IMMessage, extra: Map<String, Any>) {
        val map = HashMap<String, Any>(message.localExtension ?: emptyMap())
        map.putAll(extra)
        message.localExtension = map
        getMsgService().updateIMMessage(message)
    }

    /**
     * Pins the session to the top of the conversation list, or unpins it, and tells the observers
     * of the session list; the answer carries the new state.
     */
    @JvmStatic
    fun addStickTopSession(stickTop: Boolean, sessionId: String, sessionType: SessionTypeEnum): LiveData<RespResult<Boolean>> {
        val result = MutableLiveData<RespResult<Boolean>>()
        SessionStore.setStickTop(sessionId, sessionType, stickTop)
        val service = getMsgService()
        val recent = service.queryRecentContact(sessionId, sessionType)
        if (recent != null) {
            service.updateRecentAndNotify(recent)
        }
        result.value = RespResult.success(stickTop)
        return result
    }

    /**
     * The gender the IM profile of an account carries in its extension ("gender": 1 male,
     * 2 female), 0 when unknown.
     */
    @JvmStatic
    fun getGender(account: String?): Int {
        val ext = account?.let { getUserService().getUserInfo(it)?.extension } ?: return 0
        return try { com.alibaba.fastjson.JSON.parseObject(ext)?.getIntValue("gender") ?: 0 } catch (e: Exception) { 0 }
    }
}
