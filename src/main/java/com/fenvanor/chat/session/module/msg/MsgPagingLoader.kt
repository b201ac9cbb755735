/*
 * Pages a chat's history out of the IM service into the message panel's list. loadMessages loads
 * the first page: the newest messages, or those up to and after an anchor message. Scrolling to
 * the top asks for the page before the oldest message shown; when anchored, scrolling to the
 * bottom asks for the page after the newest. A page shorter than the limit ends that direction.
 * isFirstLoad stays true until the first page is in the list.
 */
package com.fenvanor.chat.session.module.msg

import androidx.lifecycle.LifecycleOwner
import chatcallback.SessionCallback
import com.fenvanor.chat.adapter.msg.MessageAdapter
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum

class MsgPagingLoader(
    private val panel: MsgPanel,
    private val adapter: MessageAdapter,
    private val sessionId: String,
    private val sessionType: SessionTypeEnum,
    private val messages: MutableList<IMMessage>,
    private val owner: LifecycleOwner,
    private var anchor: IMMessage?,
    loadLimit: Int,
    private val remote: Boolean,
    private val callback: SessionCallback?
) : MessageAdapter.OnFetchMoreListener, MessageAdapter.OnLoadMoreListener {

    private val limit = if (loadLimit > PAGE) loadLimit else PAGE
    private var firstLoad = true
    private var fetchEnabled = true
    private var loadMoreEnabled = true

    fun isFirstLoad(): Boolean = firstLoad

    fun setFetchEnabled(enabled: Boolean) { fetchEnabled = enabled }

    fun setLoadMoreEnabled(enabled: Boolean) { loadMoreEnabled = enabled }

    fun setAnchor(anchor: IMMessage?) { this.anchor = anchor }

    private fun service() = NIMClient.getService(MsgService::class.java)

    /** The first page: the newest messages, or the page ending at the anchor and the one after it. */
    fun loadMessages() {
        firstLoad = true
        val a = anchor
        val start = a ?: MessageBuilder.createEmptyMessage(sessionId, sessionType, 0)
        query(start, QueryDirectionEnum.QUERY_OLD) { older ->
            if (panel.isDestroyed()) return@query
            val page = ArrayList(older)
            if (a != null && page.none { it.isTheSame(a) }) page.add(a)
            adapter.fetchMoreComplete(page, older.size < limit)
            adapter.updateShowTime(page, false, false)
            panel.updateAdapterList(messages)
            firstLoad = false
            panel.scrollOnFetched(true)
            panel.flushPendingUserInfo()
            panel.sendReadReceipt()
            if (a == null) panel.scrollToBottomFor(force = true)
            else query(a, QueryDirectionEnum.QUERY_NEW) { newer ->
                if (panel.isDestroyed()) return@query
                adapter.loadMoreComplete(newer, newer.size < limit)
                adapter.updateShowTime(newer, false, true)
            }
        }
    }

    override fun onFetchMoreRequested() {
        if (!fetchEnabled || firstLoad) { adapter.fetchMoreComplete(emptyList(), adapter.isFetchMoreEnd()); return }
        val oldest = messages.firstOrNull { it.time > 0 } ?: MessageBuilder.createEmptyMessage(sessionId, sessionType, 0)
        query(oldest, QueryDirectionEnum.QUERY_OLD) { older ->
            if (panel.isDestroyed()) return@query
            adapter.fetchMoreComplete(older, older.size < limit)
            adapter.updateShowTime(older, false, true)
            panel.flushPendingUserInfo()
        }
    }

    override fun onLoadMoreRequested() {
        val newest = messages.lastOrNull()
        if (!loadMoreEnabled || newest == null) { adapter.loadMoreComplete(emptyList(), true); return }
        query(newest, QueryDirectionEnum.QUERY_NEW) { newer ->
            if (panel.isDestroyed()) return@query
            adapter.loadMoreComplete(newer, newer.size < limit)
            adapter.updateShowTime(newer, false, true)
        }
    }

    private fun query(anchor: IMMessage, direction: QueryDirectionEnum, onPage: (List<IMMessage>) -> Unit) {
        service().queryMessageListEx(anchor, direction, limit, true).setCallback(object : RequestCallback<List<IMMessage>> {
            override fun onSuccess(result: List<IMMessage>?) = onPage(result ?: emptyList())
            override fun onFailed(code: Int) = onPage(emptyList())
            override fun onException(exception: Throwable?) = onPage(emptyList())
        })
    }

    private companion object {
        const val PAGE = 20
    }
}
