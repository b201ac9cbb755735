/*
 * Shows recent chat contacts as a selectable list and reports the selection to the hosting
 * activity. A fragment-scoped MsgForwardViewModel loads pages of ForwardItemData into
 * MsgForwardAdapter, and handleLoadResult applies them. Each tap toggles a row and re-sends a
 * PageStateData through InviteFriendsViewModel. That view model is taken from the activity, so
 * every fragment of the same activity shares one instance. pageState is one shared object that is
 * changed and re-sent on load, tap and resume. initView must run before initData, or the
 * RecyclerView does not exist yet when the adapter is attached.
 */
package com.fenvanor.chat.group.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvanor.chat.R
import com.fenvanor.chat.adapter.MsgForwardAdapter
import com.fenvanor.chat.bean.ForwardItemData
import com.fenvanor.chat.group.bean.PageStateData
import com.fenvanor.chat.group.fragment.viewmodel.InviteFriendsViewModel
import com.fenvanor.chat.session.fragment.MsgForwardViewModel
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.RespResult
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.api.model.user.UserInfoObserver

class SelectRecentContactFragment : AppFragment() {
    companion object {
        fun newInstance(pageIndex: Int, groupId: String?): SelectRecentContactFragment {
            val fragment = SelectRecentContactFragment()
            val arguments = Bundle()
            arguments.putInt("page_index", pageIndex)
            arguments.putString("group_id", groupId)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Falls back to -1 only when there are no arguments at all; if arguments exist but lack the
     * key, Bundle.getInt yields 0.
     */
    private val pageIndex: Int by lazy { arguments?.getInt("page_index") ?: -1 }

    /**
     * A missing group id becomes an empty string, and that is what loadRecentContactData receives.
     */
    private val groupId: String by lazy { arguments?.getString("group_id").orEmpty() }

    private var inviteViewModel: InviteFriendsViewModel? = null

    /**
     * 已选中的最近聊天的条目列表
     */
    private var selectedItems = HashSet<String>()

    private var recyclerView: RecyclerView? = null

    private var adapter: MsgForwardAdapter? = null

    private var forwardViewModel: MsgForwardViewModel? = null

    /** 页面状态 */
    private val pageState = PageStateData()

    /**
     * 用户信息变更的监听器
     */
    private val userInfoObserver = UserInfoObserver { onUserInfoChanged(it) }

    override fun getLayoutId(): Int = R.layout.chat_fragment_select_recent_contact

    override fun initData() {
        forwardViewModel = ViewModelProvider(this)[MsgForwardViewModel::class.java]
        /* Activity级别的viewModel */
        inviteViewModel = ViewModelProvider(requireActivity())[InviteFriendsViewModel::class.java]
        adapter = MsgForwardAdapter().apply {
            this.loadMoreModule?.isEnableLoadMore = false
        }
        // recyclerView is only assigned in initView, so the adapter attaches only if initView has
        // already run.
        recyclerView?.adapter = adapter
        // First pages and follow-up pages arrive on this one LiveData and are told apart by
        // isLoadMore.
        forwardViewModel?.resultLiveData?.observe(this) {
            @Suppress("UNCHECKED_CAST") handleLoadResult(it as RespResult<List<ForwardItemData>>)
        }
        // 加载数据
        forwardViewModel?.loadRecentContactData(true, groupId = groupId)
    }

    override fun initListener() {
        adapter?.run {
            this.setOnItemClickListener { baseQuickAdapter, view, position ->
                onItemClick(this, baseQuickAdapter, view, position)
            }
            loadMoreModule.setOnLoadMoreListener {
                onLoadMoreRequested(this)
            }
        }
        // Registered with true here and with false in onDestroyView, so user info updates refresh
        // the rows only while this view exists.
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true)
    }

    override fun initView() {
        pageState.pageIndex = pageIndex
        recyclerView = findViewById(R.id.chat_frag_recent_contact_rv) as RecyclerView?
        initLinearLayout(recyclerView)
        // With no item animator, notifyItemChanged after a tap redraws the row without a change
        // animation.
        recyclerView?.itemAnimator = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        inviteViewModel = null
        // Pairs with the registration in initListener, detaching the same observer instance.
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false)
    }

    override fun onResume() {
        super.onResume()
        // Re-sends the current state on every resume so the activity sees this page's selection
        // and empty flag again.
        inviteViewModel?.setPageState(pageState)
    }

    /**
     * A first page (isLoadMore false) replaces the list or shows the empty view, then publishes
     * isEmpty; later pages only append. Example: a first page of 20 items with isNoMoreData true
     * sets isEmpty false, shows 20 rows and ends load more. An empty follow-up page appends
     * nothing and only completes or ends loading.
     */
    private fun handleLoadResult(r: RespResult<List<ForwardItemData>>) {
        if (!r.isLoadMore) {
            if (r.data != null && r.data.isNotEmpty()) {
                pageState.isEmpty = false
                adapter?.setList(r.data)
            } else {
                pageState.isEmpty = true
                adapter?.setEmptyView(mNotDataView)
            }
            inviteViewModel?.setPageState(pageState)
            if (r.isNoMoreData) {
                adapter?.loadMoreModule?.loadMoreEnd(true)
            }
        } else {
            if (r.data != null && r.data.isNotEmpty()) {
                adapter?.addData(r.data)
            }
            if (r.isNoMoreData) {
                adapter?.loadMoreModule?.loadMoreEnd(true)
            } else {
                adapter?.loadMoreModule?.loadMoreComplete()
            }
        }
    }

    /**
     * 条目点击
     */
    private fun onItemClick(forwardAdapter: MsgForwardAdapter, adapter2: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Rows are ForwardItemData; a disabled row ignores taps and leaves the selection
        // untouched.
        val item = forwardAdapter.data[position]
        val data = item as ForwardItemData
        if (data.disabled) {
            return
        }
        // The item's own flag drives how the row looks, while selectedItems holds session ids, so
        // a session cannot be counted twice.
        data.selected = !data.selected
        forwardAdapter.notifyItemChanged(position)
        val sessionId = data.sessionId
        if (data.selected) {
            selectedItems.add(sessionId)
        } else {
            selectedItems.remove(sessionId)
            if (selectedItems.isEmpty()) {
            }
        }
        pageState.pageIndex = pageIndex
        // A new list copy is published, so later changes to selectedItems do not alter the state
        // already sent.
        pageState.selectedItem = ArrayList(selectedItems)
        inviteViewModel?.setPageState(pageState)
    }

    /**
     * 加载更多最近联系人数据
     */
    private fun onLoadMoreRequested(forwardAdapter: MsgForwardAdapter) {
        // The last loaded row's recentContact is the anchor for the next page; with no rows there
        // is nothing to page from.
        val size = forwardAdapter.data.size
        if (size <= 0) {
            return
        }
        val item = forwardAdapter.data[size - 1]
        forwardViewModel?.loadRecentContactData(false, item.recentContact, groupId = groupId)
    }

    /**
     * 用户信息变更回调
     */
    private fun onUserInfoChanged(s: Set<String>) {
        // Ignores which ids are in s and redraws every row, since any shown contact may use the
        // updated info.
        val current = adapter
        if (current != null && current.data.isNotEmpty()) {
            adapter?.notifyItemRangeChanged(0, current.itemCount)
        }
    }
}
