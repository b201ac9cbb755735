package com.fenvanor.chat.business

import account.AccountManager
import android.text.TextUtils
import app.http.callback.RequestCallback2
import com.alibaba.fastjson.JSON
import com.fenvanor.chat.bean.VisitorMsgData
import com.fenvanor.chat.session.help.ConversationManager
import com.fenvanor.chat.session.help.MsgHelper
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.http.lifecycle.ApplicationLifecycle
import com.fenvanor.like.bean.VisitorLikeMeUnreadBean
import com.fenvanor.websocket.utils.EventID
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import app.events.EventBus
import app.events.EventListener
import app.filelog.LogUtils
import http.HttpClient
import session.SessionStore
import util.StringUtils

internal class VisitorNotifier(private var listener: RecentContactsView?) : EventListener {

    private var subscribed = false

    private var destroyed = false

    override fun onEvent(eventID: EventID?, data: String?) {
        LogUtils.logDebug("updateView eventID=$eventID; data=$data")
        if (eventID == EventID.FAS_UPDATA && data != null) {
            if (StringUtils.isJson(data)) {
                val visitorMsgData = JSON.parseObject(data).toJavaObject(VisitorMsgData::class.java)
                LogUtils.logDebug("updateView visitorMsgData=$visitorMsgData")
                when (visitorMsgData.eventType) {
                    2 -> {
                        listener?.let {
                            it.onVisitorEvent(visitorMsgData.id)
                        }
                    }
                    1 -> {
                        showTotalCount(visitorMsgData)
                    }
                    0 -> {
                        MsgHelper.setBadgeNumber(visitorMsgData.total, true, 0)
                    }
                }
            }
        }
    }

    fun destroy() {
        subscribed = true
        unregisterEvents()
    }

    fun addLocalSessions(firstLoad: Boolean, result: ArrayList<RecentContact>) {
        if (firstLoad) {
            var needFullyContact = SessionStore.isStickTop(AccountManager.getAccountId(), SessionTypeEnum.P2P)
            var needBalaChat = SessionStore.isStickTop("fenvanor_group_id", SessionTypeEnum.P2P)
            for (rc in result) {
                if (!needBalaChat && !needFullyContact) {
                    break
                }
                if (needBalaChat) {
                    val accountId = rc.contactId
                    if (TextUtils.equals("fenvanor_group_id", accountId)) {
                        needBalaChat = false
                    }
                }
                if (needFullyContact) {
                    val accountId = rc.contactId
                    if (TextUtils.equals(AccountManager.getAccountId(), accountId)) {
                        needFullyContact = false
                    }
                }
            }
            if (needFullyContact) {
                val recentContact: RecentContact? = ConversationManager.getMsgService().createEmptyRecentContact(AccountManager.getAccountId(),
                        SessionTypeEnum.P2P, 0L, System.currentTimeMillis(), true)
                if (recentContact == null) {
                    return
                }
                result.add(recentContact)
            }
        }
    }

    fun refresh() {
        fetchLikeUnread()
    }

    fun register() {
        if (destroyed || subscribed) {
            return
        }
        destroyed = true
        EventBus.getInstance().register(this, *arrayOf(EventID.FAS_UPDATA))
    }

    private fun unregisterEvents() {
        if (destroyed) {
            destroyed = false
            EventBus.getInstance().unregister(this)
        }
    }

    private fun showTotalCount(visitorMsgData: VisitorMsgData) {
        MsgHelper.setBadgeNumber(visitorMsgData.total, true)
    }

    fun fetchLikeUnread() {
        if (subscribed) {
            return
        }
        HttpClient.request(ApplicationLifecycle(), HttpsConfig.followUnreadCountPath, object : RequestCallback2<HttpData<VisitorLikeMeUnreadBean>> {
            override fun onSuccess(result: HttpData<VisitorLikeMeUnreadBean>) {
                if (subscribed) return
                if (result.isRequestSucceed()) {
                    result.data?.apply {
                        MsgHelper.setVisitorLikeCount(followedCount, visitedCount, true)
                    }
                }
            }
        })
    }
}
