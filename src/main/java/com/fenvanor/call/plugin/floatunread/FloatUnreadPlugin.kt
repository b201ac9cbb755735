/*
 * The floating unread-message strip a page lays over itself: while the page is resumed it shows
 * the P2P sessions that have unread messages, one at a time (sender, preview, unread count),
 * moving to the next every few seconds, and it follows new messages as they arrive. A tap opens
 * the shown session's chat. With nothing unread the strip is hidden.
 */
package com.fenvanor.call.plugin.floatunread

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.fenvanor.chat.R
import com.fenvanor.chat.session.help.ConversationManager
import com.fenvanor.chat.session.help.MsgHelper
import com.fenvanor.common.plugin.PluginLayout
import com.netease.nim.uikit.impl.cache.NimUserInfoCache
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.msg.model.RecentContact

class FloatUnreadPlugin(activity: FragmentActivity) : PluginLayout(activity) {

    private val handler = Handler(Looper.getMainLooper())

    private var unreadSessions: List<RecentContact> = emptyList()

    private var index = 0

    private var observing = false

    private var nameTv: TextView? = null
    private var contentTv: TextView? = null
    private var countTv: TextView? = null

    private val nextTask = Runnable { showNext() }

    private val recentObserver = Observer<List<RecentContact>> { refresh() }

    override fun getLayoutId(): Int = R.layout.chat_float_unread_plugin

    override fun initView() {
        nameTv = findViewById(R.id.chat_float_unread_name_tv)
        contentTv = findViewById(R.id.chat_float_unread_content_tv)
        countTv = findViewById(R.id.chat_float_unread_count_tv)
        getLayoutView()?.setOnClickListener {
            val rc = unreadSessions.getOrNull(index) ?: return@setOnClickListener
            MsgHelper.openSession(rc.contactId, rc.sessionType, rc.unreadCount)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isLayout()) attachPluginView(null)
        if (!observing) {
            observing = true
            ConversationManager.getMsgServiceObserve().observeRecentContact(recentObserver, true)
        }
        refresh()
    }

    override fun onPause() {
        super.onPause()
        stopObserving()
        handler.removeCallbacks(nextTask)
    }

    override fun onDestroy() {
        stopObserving()
        handler.removeCallbacks(nextTask)
        super.onDestroy()
        release()
    }

    private fun stopObserving() {
        if (observing) {
            observing = false
            ConversationManager.getMsgServiceObserve().observeRecentContact(recentObserver, false)
        }
    }

    /**
     * Reads the sessions with unread messages again and starts the carousel from the newest.
     */
    private fun refresh() {
        val sessions = ConversationManager.getInstance().queryRecentContactsBlock(null, QueryDirectionEnum.QUERY_OLD, 0)
        unreadSessions = sessions.orEmpty().filter { it.sessionType == SessionTypeEnum.P2P && it.unreadCount > 0 }
        index = 0
        handler.removeCallbacks(nextTask)
        show()
    }

    private fun showNext() {
        if (unreadSessions.isEmpty()) return
        index = (index + 1) % unreadSessions.size
        show()
    }

    private fun show() {
        val rc = unreadSessions.getOrNull(index)
        if (rc == null) {
            setPluginVisible(false)
            return
        }
        val info = NimUserInfoCache.getInstance().getUserInfo(rc.contactId)
            ?: ConversationManager.getUserService().getUserInfo(rc.contactId)
        nameTv?.text = if (info != null && !info.name.isNullOrEmpty()) info.name else rc.contactId
        contentTv?.text = rc.content
        countTv?.text = getContext()?.getString(R.string.chat_float_unread_more, rc.unreadCount)
        setPluginVisible(true)
        if (unreadSessions.size > 1) handler.postDelayed(nextTask, CAROUSEL_INTERVAL)
    }

    companion object {
        private const val CAROUSEL_INTERVAL = 3000L
    }
}
