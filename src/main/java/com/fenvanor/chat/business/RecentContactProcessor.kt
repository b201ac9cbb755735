/*
 * Batches recent-contact updates and turns them into display records. addContacts merges incoming
 * contacts into a map keyed by contactId, so a later update for the same contact replaces an
 * earlier one, then starts dispatch if no batch is running. dispatch drains the map, converts the
 * batch through convertAll, and passes the list to deliver or onError, each of which calls
 * dispatch again, so batches run one after another until the map is empty. convert copies the
 * contact's fields, then overrides content, unread count and time from the extension or from the
 * latest stored message.
 */
package com.fenvanor.chat.business

import android.text.TextUtils
import androidx.annotation.WorkerThread
import app.filelog.LogUtils
import com.fenvanor.base.application.BaseApplication
import com.fenvanor.chat.R
import com.fenvanor.chat.attachment.CallHangupAttachment
import com.fenvanor.chat.attachment.GiftsMsgAttachment
import com.fenvanor.chat.attachment.GroupAnnouncementAttachment
import com.fenvanor.chat.attachment.LoveTreeAttachment
import com.fenvanor.chat.attachment.MsgGameShareAttachment
import com.fenvanor.chat.attachment.OnlyOnceMsgAttachment
import com.fenvanor.chat.attachment.RedPacketAttachment
import com.fenvanor.chat.attachment.SayHiMsgAttachment
import com.fenvanor.chat.attachment.ShareLiveRoomAttachment
import com.fenvanor.chat.attachment.TacitQuestionAttachment
import com.fenvanor.chat.attachment.TeamInviteAttachment
import com.fenvanor.chat.bean.FenvanorRecentContact
import com.fenvanor.chat.session.help.ConversationManager
import com.fenvanor.chat.session.help.MsgHelper
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import account.AccountManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecentContactProcessor {
    var callback: RecentContactCallback? = null
    /**
     * Shared between addContacts and the result path, and always accessed under a lock on the map
     * itself. Keying by contactId means adding A, B, then an updated A before a drain leaves two
     * entries: the updated A and B.
     */
    private val pending = HashMap<String, RecentContact>()

    /**
     * True while a batch is in flight, and addContacts starts no dispatch while it is set. It goes
     * false when dispatch finds nothing pending or when onError runs.
     */
    private var running = false
    private var enabled = true



    /**
     * 检查并分发待处理
     */
    private fun dispatch() {
        synchronized(pending) {
            // An empty map ends the chain, and running goes false so the next addContacts starts a
            // new one.
            if (pending.isEmpty()) {
                running = false
                return
            }
        }
        // When disabled, pending entries stay in the map and nothing further is converted.
        if (!enabled) return
        // takePending copies and clears in one locked step, so contacts added during conversion
        // wait for the next batch instead of being lost.
        val list = takePending()
        if (list.isNotEmpty()) {
            running = true
            val proc = this
            // convertAll runs inside Single.fromCallable with Schedulers.io() and
            // AndroidSchedulers.mainThread() applied. Success goes to deliver and failure to
            // onError, and both call dispatch again.
            Single.fromCallable<ArrayList<FenvanorRecentContact>> { convertAll(list) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ deliver(proc, it) }, { onError(proc, it) })
        } else {
            running = false
        }
    }

    /**
     * 取出待处理的最近联系人，并清空
     */
    private fun takePending(): ArrayList<RecentContact> {
        val list: ArrayList<RecentContact>
        synchronized(pending) {
            list = ArrayList(pending.values)
            pending.clear()
        }
        return list
    }

    /**
     * 添加最近联系人, 以覆盖的方式添加
     */
    fun addContacts(list: List<RecentContact>) {
        synchronized(pending) {
            list.forEach { rc -> pending[rc.contactId] = rc }
        }
        // Only an add made while idle starts a chain. While a batch runs, new entries wait in the
        // map and are taken by the dispatch that follows the current batch.
        if (!running && enabled) {
            dispatch()
        } else {
            LogUtils.logDebug("当前正在处理或未激活处理 isRunning=${running}; isEnabled = $enabled")
        }
    }

    /**
     * Clears the callback and sets running, so addContacts never calls dispatch again. Later
     * contacts are still stored in pending but are not converted.
     */
    fun disable() {
        callback = null
        enabled = false
        running = true
    }

    companion object {

        @JvmStatic
        @WorkerThread
        fun convert(rc: RecentContact): FenvanorRecentContact {
            // Every field is copied first, and the original is kept in actualRc. The fill steps
            // after this only overwrite content, unreadCount, time and lastMsg.
            val data = FenvanorRecentContact()
            data.contactId = rc.contactId
            data.content = rc.content
            data.extension = rc.extension
            data.msgAttachment = rc.attachment
            data.formNick = rc.fromNick
            data.fromAccount = rc.fromAccount
            data.recentMsgId = rc.recentMessageId
            data.msgStatusEnum = rc.msgStatus
            data.msgTypeEnum = rc.msgType
            data.sessionTypeEnum = rc.sessionType
            data.time = rc.time
            data.tag = rc.tag
            data.unreadCount = rc.unreadCount
            data.actualRc = rc
            //最后一条消息处理
            fillExtension(rc, data)
            // Runs after fillExtension, so content taken from the f_visitor extension can still be
            // replaced by the last message's preview.
            fillLastMessage(rc, data)

            return data
        }

        private fun fillExtension(rc: RecentContact, data: FenvanorRecentContact) {
            // For f_visitor the extension sets the unread count and the preview text. A non-Int
            // unread gives 0, a non-String msg gives an empty preview, and a null extension keeps
            // the copied values.
            if (rc.contactId == "f_visitor") {
                val extension = rc.extension
                if (extension != null) {
                    LogUtils.logDebug("processExtension ext=$extension")
                    val unread = extension["unread"]
                    data.unreadCount = if (unread is Int) unread else 0
                    val msg = extension["msg"]
                    data.content = if (msg is String) msg else ""
                }
            }else  if (rc.contactId == "fenvanor_group_id") {
                // 群组无需额外处理
            }
        }

        /**
         * 本地补充最后一条的内容
         */
        private fun fillLastMessage(rc: RecentContact, data: FenvanorRecentContact) {
            // -1 marks a missing id, meaning an empty id or the literal string "null". Otherwise
            // the value is 0, and it only selects the branch below.
            val msgId = if (TextUtils.isEmpty(rc.recentMessageId) || rc.recentMessageId == "null"
            ) -1 else 0
            // For the current account's own contact with a missing id, an empty P2P message for
            // that contact is the anchor and up to 2 older messages are queried. Every other
            // contact, including one with a missing id, is looked up by its single
            // recentMessageId.
            val list: List<IMMessage>?
            if (msgId == -1 && rc.contactId == AccountManager.getCurrentAccountId()
            ) {
                //本地创建一个
                val msg = MessageBuilder.createEmptyMessage(
                    rc.contactId,
                    SessionTypeEnum.P2P,
                    0
                )
                list =
                    ConversationManager.getInstance()
                        .queryMessageListExBlock(msg, QueryDirectionEnum.QUERY_OLD, 2, false)
            } else {
                val ids: MutableList<String?> = ArrayList()
                ids.add(rc.recentMessageId)
                list = ConversationManager.getInstance().queryMessageListByUuidBlock(ids)
            }
            // Only the first returned message is used. A null or empty result leaves the copied
            // fields as they were.
            if (list != null && list.isNotEmpty()) {
                val msg = list[0]
                data.lastMsg = msg
                setCustomContent(msg,data)
                // For the self contact, an empty content is filled with that message's content and
                // time.
                if (rc.contactId == AccountManager.getCurrentAccountId() && TextUtils.isEmpty(
                        rc.content
                    )
                ) {
                    data.content = msg.content
                    data.time = msg.time
                }
                // Tip shows its own content, while image, video and audio use fixed string
                // resources. Other types return and keep what setCustomContent or earlier steps
                // set. This runs after setCustomContent, so for these four types its value wins.
                when (msg.msgType) {
                    MsgTypeEnum.tip -> data.content = msg.content
                    MsgTypeEnum.image -> data.content =
                        BaseApplication.getInstance()
                            .getString(R.string.chat_image_recent_contacts_content)

                    MsgTypeEnum.video -> data.content =
                        BaseApplication.getInstance()
                            .getString(R.string.chat_video_recent_contacts_content)


                    MsgTypeEnum.audio -> data.content =
                        BaseApplication.getInstance()
                            .getString(R.string.chat_voice_recent_contacts_content)

                    else -> return
                }
            }
        }

        private fun setCustomContent(msg:IMMessage,data: FenvanorRecentContact) {
            // Only custom messages get an attachment-based preview, and unlisted attachment types
            // leave content unchanged. Example: a MsgGameShareAttachment with an empty tagMsg
            // gives the chat_game string wrapped in brackets.
            if (msg.msgType == MsgTypeEnum.custom) {
                val baseApplication = BaseApplication.getInstance()
                val attachment = msg.attachment
                when (attachment) {
                    is GiftsMsgAttachment ->   data.content =baseApplication.getString(R.string.chat_gift_recent_contacts_content)
                    is OnlyOnceMsgAttachment ->   data.content =baseApplication.getString(R.string.chat_image_recent_contacts_content)
                    is SayHiMsgAttachment -> data.content = attachment.content
                    is LoveTreeAttachment -> data.content = "[${baseApplication.getString(R.string.chat_love_tree)}]"
                    is CallHangupAttachment -> data.content = MsgHelper.getCallHangupContent(baseApplication, attachment)
                    is TacitQuestionAttachment -> data.content = baseApplication.getString(R.string.chat_msg_q_a)
                    is TeamInviteAttachment -> data.content = baseApplication.getString(R.string.chat_team_invite_hint)
                    is GroupAnnouncementAttachment -> data.content = attachment.announcement
                    is MsgGameShareAttachment -> {
                        LogUtils.logError("attachment.tagMsg==${attachment.tagMsg}")
                        data.content = if (!TextUtils.isEmpty(attachment.tagMsg)) attachment.tagMsg else "[${baseApplication.getString(R.string.chat_game)}]"
                    }
                    is RedPacketAttachment -> data.content = "[Lucky Packs]"
                    is ShareLiveRoomAttachment -> data.content = "[Live]"
                }
            }
        }

        private  fun convertAll(
            list: ArrayList<RecentContact>
        ): ArrayList<FenvanorRecentContact> {
            val data = ArrayList<FenvanorRecentContact>()
            // Produces one record per contact, in input order.
            list.forEach { rc: RecentContact -> data.add(convert(rc))
            }
            return data
        }

        private  fun deliver(
            proc: RecentContactProcessor,
            list: ArrayList<FenvanorRecentContact>
        ) {
            // The callback is read at delivery time, so after disable the result is dropped.
            // dispatch then runs the next batch or ends the chain.
            val cb = proc.callback
            cb?.onResult(list)
            proc.dispatch()
        }

        private  fun onError(
            proc: RecentContactProcessor,
            e: Throwable
        ) {
            e.printStackTrace()
            // Resets running before dispatch. The failed batch's contacts are not put back into
            // pending, so they are converted again only if they are added again.
            proc.running = false
            proc.dispatch()
        }
    }
}
