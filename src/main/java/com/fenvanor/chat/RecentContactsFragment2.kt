/*
 * The conversation list of the messages tab. RecentContactsLoader reads the IM service's sessions
 * a page at a time (pinned ones merged in, group sessions left out, each converted for display);
 * while the page is shown, RecentContactProcessor converts every session the IM service reports
 * changed and the adapter merges it in, pinned first, newest next. The online states of the listed
 * users are subscribed, and their dots follow. A tap clears the session's unread count and opens
 * the chat; the tab's unread figure is worked out again after each change.
 */
package com.fenvanor.chat

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import app.onlinestate.OnlineStateSubscriber
import com.fenvanor.chat.adapter.RecentContactAdapter2
import com.fenvanor.chat.bean.FenvanorRecentContact
import com.fenvanor.chat.bean.MsgEventData
import com.fenvanor.chat.bean.RecentContactsResult
import com.fenvanor.chat.business.RecentContactCallback
import com.fenvanor.chat.business.RecentContactProcessor
import com.fenvanor.chat.business.RecentContactsLoader
import com.fenvanor.chat.business.RecentContactsView
import com.fenvanor.chat.business.clearUnread
import com.fenvanor.chat.databinding.ChatFragmentRecentContacts2Binding
import com.fenvanor.chat.session.help.ConversationManager
import com.fenvanor.chat.session.help.MsgHelper
import com.fenvanor.ui.base.BaseFragment
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver
import com.netease.nim.uikit.impl.cache.NimUserInfoCache
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.RecentContact

class RecentContactsFragment2 : BaseFragment(), RecentContactsView, RecentContactCallback {

    private var binding: ChatFragmentRecentContacts2Binding? = null

    private var adapter: RecentContactAdapter2? = null

    private var loader: RecentContactsLoader? = null

    private val processor = RecentContactProcessor()

    private val mainHandler = Handler(Looper.getMainLooper())

    private val recentObserver = Observer<List<RecentContact>> { onRecentChanged(it) }

    private val deletedObserver = Observer<RecentContact> { rc ->
        adapter?.remove(rc.contactId)
        MsgHelper.refreshUnreadCount()
    }

    private val onlineStateObserver = OnlineStateChangeObserver { accounts -> adapter?.notifyOnlineState(accounts) }

    override fun getLayoutId(): Int = R.layout.chat_fragment_recent_contacts2

    override fun initView() {
        val view = view ?: return
        binding = ChatFragmentRecentContacts2Binding.bind(view)
        adapter = RecentContactAdapter2()
        binding?.recentContactsList?.layoutManager = LinearLayoutManager(requireContext())
        binding?.recentContactsList?.adapter = adapter
    }

    override fun initListener() {
        adapter?.setOnItemClickListener { _, _, position ->
            val rc = adapter?.data?.getOrNull(position) ?: return@setOnItemClickListener
            openSession(rc)
        }
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            val last = adapter?.data?.lastOrNull()
            val anchor = if (last is FenvanorRecentContact) last.actualRc ?: last else last
            loader?.loadRecentContacts(false, anchor)
        }
    }

    override fun initData() {
        processor.callback = this
        val loader = RecentContactsLoader(this)
        this.loader = loader
        loader.resultLiveData.observe(this) { onPageLoaded(it) }
        MsgHelper.msgEventLiveData().observe(this) { onSessionEvent(it) }
        ConversationManager.getMsgServiceObserve().observeRecentContact(recentObserver, true)
        ConversationManager.getMsgServiceObserve().observeRecentContactDeleted(deletedObserver, true)
        NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, true)
        loader.loadRecentContacts(true)
    }

    override fun onDestroyView() {
        ConversationManager.getMsgServiceObserve().observeRecentContact(recentObserver, false)
        ConversationManager.getMsgServiceObserve().observeRecentContactDeleted(deletedObserver, false)
        NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, false)
        processor.disable()
        loader?.release()
        loader = null
        binding = null
        super.onDestroyView()
    }

    private fun onPageLoaded(result: RecentContactsResult?) {
        val adapter = adapter ?: return
        if (result == null) return
        if (result.firstLoad) {
            adapter.setList(adapter.sort(result.contacts))
        } else if (result.contacts.isNotEmpty()) {
            adapter.update(result.contacts)
        }
        if (!result.success || result.noMore) {
            adapter.loadMoreModule.loadMoreEnd(true)
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        MsgHelper.refreshUnreadCount()
    }

    private fun onRecentChanged(list: List<RecentContact>?) {
        if (list.isNullOrEmpty()) return
        val teamless = list.filter { it.sessionType != com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.Team }
        val accounts = teamless.map { it.contactId }.filter { NimUserInfoCache.getInstance().getUserInfo(it) == null }
        if (accounts.isNotEmpty()) {
            val infos = ConversationManager.getUserService().getUserInfoList(accounts)
            if (!infos.isNullOrEmpty()) NimUserInfoCache.getInstance().addCache(infos)
        }
        if (teamless.isNotEmpty()) processor.addContacts(teamless)
        MsgHelper.refreshUnreadCount()
    }

    /**
     * Converted sessions from the processor, merged into the list.
     */
    override fun onResult(list: ArrayList<FenvanorRecentContact>) {
        adapter?.update(list)
    }

    /**
     * Runs on the loader's worker thread: the online states of the listed users are subscribed on
     * the main thread.
     */
    override fun onContactsLoaded(contacts: List<RecentContact>) {
        val accounts = ArrayList(contacts.map { it.contactId })
        mainHandler.post { OnlineStateSubscriber.subscribe(accounts, 86400L) }
    }

    override fun onVisitorEvent(id: String?) {
        loader?.refreshVisitorLikes()
    }

    /**
     * A pinned or unpinned session reorders the list; other events leave it to the IM observers.
     */
    private fun onSessionEvent(data: MsgEventData?) {
        if (data == null) return
        if (data.type == 4) {
            adapter?.let { it.setList(it.sort(it.data)) }
        }
    }

    private fun openSession(rc: RecentContact) {
        val unread = rc.unreadCount
        if (rc.contactId == "f_visitor") {
            rc.clearUnread(true)
        } else {
            ConversationManager.getMsgService().clearUnreadCount(rc.contactId, rc.sessionType)
            rc.unreadCount = 0
            val index = adapter?.data?.indexOf(rc) ?: -1
            if (index >= 0) adapter?.notifyItemChanged(index)
        }
        MsgHelper.refreshUnreadCount()
        MsgHelper.openSession(rc.contactId, rc.sessionType, unread)
    }
}
