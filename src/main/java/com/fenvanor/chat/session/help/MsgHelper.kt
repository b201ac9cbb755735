/*
 * Shared state of the chat area: the unread figure of the messages tab (the IM service's unread
 * messages plus the visitors' unread count), the "liked me" and visitor counts of the messages
 * tab header, the session events the chat screens announce to the list, the session being viewed,
 * unsent drafts, the preview text of a call record, and opening a session from a list. For the
 * chat screen: which system accounts get no input (notices) or no user page (service), sending a
 * message with the peer's language (through moderation) and reading the send result, the translation and moderation
 * results, the gift effect left to play per session, and whether the activity ad is shown.
 */
package com.fenvanor.chat.session.help

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.fenvanor.chat.R
import com.fenvanor.chat.attachment.CallHangupAttachment
import com.fenvanor.chat.attachment.OnlyOnceMsgAttachment
import com.fenvanor.chat.bean.MessageVerifyResult
import com.fenvanor.chat.bean.MsgEventData
import com.fenvanor.chat.bean.TranslateBean
import com.fenvanor.chat.session.help.shumei.ShuMieMessageInterceptor
import com.fenvanor.common.bean.RespResult
import com.fenvanor.common.bean.FenvanorGender
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import androidx.lifecycle.LiveData
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import account.AccountManager
import app.filelog.LogUtils
import java.util.Collections

object MsgHelper {

    /** The unread visitors, counted into the tab badge beside the IM service's unread messages. */
    @Volatile
    private var visitorUnread = 0

    private val unreadCountLiveData = MutableLiveData<Int>()

    /** followed (liked me) and visited counts, as [followedCount, visitedCount]. */
    private val visitorLikeLiveData = MutableLiveData<IntArray>()

    private val msgEventLiveData = MutableLiveData<MsgEventData?>()

    /** Posted whenever the recent sessions change (a message sent, received or read). */
    private val msgChangedEvent = MutableLiveData<Boolean>()

    private val drafts = HashMap<String, String>()

    @Volatile
    private var currentSessionId: String? = null

    /**
     * The unread figure of the messages tab; it changes when a message arrives or is read, or when
     * the visitors' count changes.
     */
    @JvmStatic
    fun getUnreadCountLiveData(): MutableLiveData<Int> = unreadCountLiveData

    /**
     * Sets the visitors' unread count. With notify the tab badge is worked out again; mode 1 also
     * asks the conversation list to refresh the visitors' row, mode 0 sets the badge alone.
     */
    @JvmStatic
    @JvmOverloads
    fun setBadgeNumber(count: Int, notify: Boolean, mode: Int = 1) {
        LogUtils.logDebug("setBadgeNumber count=$count notify=$notify mode=$mode")
        visitorUnread = if (count < 0) 0 else count
        if (notify) {
            refreshUnreadCount()
        }
        if (mode == 1) {
            post(msgEventLiveData, MsgEventData(type = 5, value = visitorUnread, time = System.currentTimeMillis(), sessionId = "f_visitor"))
        }
    }

    /**
     * Works the tab's unread figure out again from the IM service.
     */
    @JvmStatic
    fun refreshUnreadCount() {
        val imUnread = if (ConversationManager.getMsgService() != null) ConversationManager.getMsgService().totalUnreadCount else 0
        post(unreadCountLiveData, imUnread + visitorUnread)
    }

    @JvmStatic
    fun setVisitorLikeCount(followedCount: Int, visitedCount: Int, notify: Boolean) {
        val counts = intArrayOf(followedCount, visitedCount)
        if (notify) {
            post(visitorLikeLiveData, counts)
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            visitorLikeLiveData.value = counts
        }
    }

    @JvmStatic
    fun getVisitorLikeLiveData(): MutableLiveData<IntArray> = visitorLikeLiveData

    @JvmStatic
    fun getMsgChangedEvent(): MutableLiveData<Boolean> = msgChangedEvent

    @JvmStatic
    fun msgEventLiveData(): MutableLiveData<MsgEventData?> = msgEventLiveData

    @JvmStatic
    fun getMsgEventLiveData(): MutableLiveData<MsgEventData?> = msgEventLiveData

    fun sessionEvents(): MutableLiveData<MsgEventData?> = msgEventLiveData

    @JvmStatic
    fun setCurrentSessionId(sessionId: String?) {
        currentSessionId = sessionId
    }

    @JvmStatic
    fun getCurrentSessionId(): String? = currentSessionId

    @JvmStatic
    fun draftMap(): MutableMap<String, String> = drafts

    @JvmStatic
    fun isSelf(account: String?): Boolean {
        return account != null && account == AccountManager.getAccountId()
    }

    /**
     * The preview of a call record: the kind of call and, for a call that connected, how long it
     * lasted (m:ss).
     */
    @JvmStatic
    fun getCallHangupContent(context: Context, attachment: CallHangupAttachment): String {
        val kind = context.getString(
            if (attachment.callType == 3) R.string.chat_recent_video_call else R.string.chat_recent_voice_call
        )
        val seconds = attachment.duration
        return if (seconds > 0) "[$kind] ${seconds / 60}:${String.format("%02d", seconds % 60)}" else "[$kind]"
    }

    /** The call record's text in its chat row: the same as its preview. */
    @JvmStatic
    fun getCallDesc(context: Context?, attachment: CallHangupAttachment): String = getCallHangupContent(context!!, attachment)

    /**
     * Opens a session from a list: the visitors' entry opens the fans page, a group session the
     * group chat, any other the one-to-one chat, each with the unread count it had.
     */
    @JvmStatic
    fun openSession(contactId: String, sessionType: SessionTypeEnum?, unreadCount: Int) {
        if (contactId == "f_visitor") {
            ARouter.getInstance().build("/chat/fans").navigation()
            return
        }
        ARouter.getInstance().build("/chat/p2p")
            .withString("session_id", contactId)
            .withInt("msg_unread_count", unreadCount)
            .withInt("session_type", if (sessionType == SessionTypeEnum.Team) 2 else 1)
            .navigation()
    }

    private fun <T> post(liveData: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }

    private val translateLiveData = MutableLiveData<TranslateBean?>()
    private val verifyResultLiveData = MutableLiveData<MessageVerifyResult>()
    private val sessionGiftUrls = HashMap<String, String>()
    private var interceptor: ProcessInitHolder? = null
    /** Messages already handed to moderation: the next send of each goes out. */
    private val moderated = Collections.synchronizedSet(HashSet<String>())
    @Volatile
    private var showActivityAd = true

    /** The notices account: read-only, no input bar. */
    @JvmStatic
    fun isSkipChat(sessionId: String?): Boolean = sessionId != null && sessionId == AccountManager.OFFICIAL_ACCOUNT_ID

    /** The service account: no user page and no chat settings. */
    @JvmStatic
    fun isSkipUser(sessionId: String?): Boolean = sessionId != null && sessionId == AccountManager.SERVICE_ACCOUNT_ID

    /** Accounts without video, gift and tacit entries: the service account. */
    @JvmStatic
    fun isExcluded(sessionId: String?): Boolean = isSkipUser(sessionId)

    /** Accounts whose chats have no locked entries: the notices account. */
    @JvmStatic
    fun isFiltered(sessionId: String?): Boolean = isSkipChat(sessionId)

    @JvmStatic
    fun getDefaultAvatar(gender: Int): Int =
        if (gender == FenvanorGender.FEMALE.value) R.drawable.home_default_avatar_female else R.drawable.home_default_avatar_male

    @JvmStatic
    fun isShowActivityAd(): Boolean = showActivityAd

    @JvmStatic
    fun setShowActivityAd(show: Boolean) { showActivityAd = show }

    @JvmStatic
    fun processInitHolder(): ProcessInitHolder = interceptor ?: ShuMieMessageInterceptor().also { interceptor = it }

    @JvmStatic
    fun translateLiveData(): MutableLiveData<TranslateBean?> = translateLiveData

    @JvmStatic
    fun verifyResultLiveData(): MutableLiveData<MessageVerifyResult>? = verifyResultLiveData

    @JvmStatic
    fun getVerifyResultLiveData(): MutableLiveData<MessageVerifyResult>? = verifyResultLiveData

    /** Chats nothing is forwarded to: the notices account and the visitors' entry. */
    @JvmStatic
    fun isHidden(sessionId: String?): Boolean = isSkipChat(sessionId) || sessionId == "f_visitor"

    /** Chats nothing is forwarded to: the service account. */
    @JvmStatic
    fun isSecret(sessionId: String?): Boolean = isSkipUser(sessionId)

    /** The gift effect each chat still has to play (session id to effect URL). */
    @JvmStatic
    fun getSessionGiftUrls(): MutableMap<String, String> = sessionGiftUrls

    /**
     * Sends (or resends) through the IM service; the peer's language, when known, goes with the
     * message in its remote extension so the other side can translate. The result arrives once.
     * An outgoing text, picture, voice or view-once picture goes to moderation first
     * (processInitHolder), which sends it through here once it passes; its verdict comes on
     * getVerifyResultLiveData.
     */
    @JvmStatic
    fun sendMessage(message: IMMessage, isResend: Boolean, language: String?): LiveData<RespResult<Any>> {
        val result = MutableLiveData<RespResult<Any>>()
        if (isModerated(message) && moderated.add(message.uuid)) {
            onMain { processInitHolder().detectMessage(message, isResend, language) }
            return result
        }
        if (!language.isNullOrEmpty()) {
            val ext = HashMap<String, Any>()
            message.remoteExtension?.let { ext.putAll(it) }
            ext["language"] = language
            message.remoteExtension = ext
        }
        NIMClient.getService(MsgService::class.java).sendMessage(message, isResend).setCallback(object : RequestCallback<Void> {
            override fun onSuccess(param: Void?) = post(result, RespResult.success<Any>(true).also { it.errorCode = 200 })
            override fun onFailed(code: Int) = post(result, RespResult.fail(code))
            override fun onException(exception: Throwable?) = post(result, RespResult.fail(-1))
        })
        return result
    }

    /** A resend goes to moderation again, as a first send does. */
    @JvmStatic
    fun forgetModeration(uuid: String?) {
        moderated.remove(uuid)
    }

    /** Shares a card (a game, a live room) as a plain send. */
    @JvmStatic
    fun shareMessage(message: IMMessage, isResend: Boolean, language: String?): LiveData<RespResult<Any>> =
        sendMessage(message, isResend, language)

    private fun isModerated(message: IMMessage): Boolean = message.direct == MsgDirectionEnum.Out &&
        (message.msgType == MsgTypeEnum.text || message.msgType == MsgTypeEnum.image || message.msgType == MsgTypeEnum.audio
            || message.attachment is OnlyOnceMsgAttachment)

    private fun onMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else Handler(Looper.getMainLooper()).post(action)
    }
}
