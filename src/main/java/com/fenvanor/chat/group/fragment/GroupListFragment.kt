package com.fenvanor.chat.group.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.filelog.LogUtils
import app.route.AppRouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvanor.chat.R
import com.fenvanor.chat.group.adapter.GroupListAdapter
import com.fenvanor.chat.group.bean.GroupListBean
import com.fenvanor.chat.group.fragment.viewmodel.GroupListViewModel
import com.fenvanor.chat.group.fragment.viewmodel.GroupListViewModelFactory
import com.fenvanor.chat.session.help.MsgHelper
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.RespResult
import com.fenvanor.common.view.VpSwipeRefreshLayout
import com.fenvanor.ui.click.ClickUtils
import com.fenvanor.ui.click.SafeClickListener
import com.netease.nim.uikit.common.ui.recyclerview.util.RecyclerViewUtil
import java.util.Collections

/**
 * Shows a paged list of groups from GroupListViewModel. Results from pageResult fill items through
 * the adapter, which holds that same list instance. Refreshes all pass through doRefresh, so they
 * wait for scrolling to stop and several can be merged into one. Subclasses choose the list type
 * and handle clicks.
 */
open class GroupListFragment : AppFragment() {

    companion object {

    }

    protected var recyclerView: RecyclerView? = null
        private set

    protected var adapter: GroupListAdapter? = null
    protected var viewModel : GroupListViewModel? = null
        private set

    protected var refreshLayout: VpSwipeRefreshLayout? = null
        private set

    // While the list is scrolling, refreshes are deferred until it becomes idle
    private var isScrolling = false
    /**
     * Set when doRefresh is called during a scroll. The scroll listener clears it once the list
     * goes idle and runs one sorted refresh, so several deferred calls become a single refresh.
     */
    private var pendingRefresh = false
    // Set when a deferred doRefresh asked for a full data-set notification
    private var pendingNotifyAll = false

    /**
     * Backing list passed to GroupListAdapter in ensureAdapter. The adapter's setList and addData
     * and sortItems all change this list, so an index here equals the adapter position minus the
     * header count.
     */
    protected val items: MutableList<GroupListBean> = ArrayList()

    /**
     * Kept as a single instance so removeCallbacks in doRefresh can cancel a queued post before
     * posting again.
     */
    private val refreshTask = object: Runnable {
        override fun run() {
            runRefreshTask()
        }
    }

    private val itemComparator = ItemComparator()

    /**
     * itemType 2 is the placeholder row that showEmptyState inserts.
     */
    protected fun isFirstItemHeader(): Boolean = items.isNotEmpty() && items[0].itemType == 2

    /**
     * Scans items in order and returns the first match with its index in items, not its adapter
     * position, or null if there is none.
     */
    protected fun findItemByTeamId(teamId: String) : Pair<GroupListBean, Int>? {
        for ((index, item) in items.withIndex()) {
            if (item.teamId == teamId)
                return item to index
        }
        return null
    }

    /**
     * Builds the adapter over items only when none exists yet; subclasses may override this to
     * supply their own adapter.
     */
    protected open fun ensureAdapter() : GroupListAdapter? {
        if (adapter == null)
            adapter = GroupListAdapter(items, getListType())
        return adapter
    }

    protected open fun getListType(): Int {
        return 0
    }

    protected open fun isLoadMoreEnabled(): Boolean = true

    /**
     * Turns an items index into an adapter position by adding the header count; for example, index
     * 3 with one search header notifies position 4.
     */
    protected fun refreshItemAt(i: Int) {
        adapter?.also {
            it.notifyItemChanged(i + (adapter?.headerLayoutCount ?: 0))
        }
    }

    protected open fun onItemClick(position: Int) {

    }

    protected open fun onItemLongClick(position: Int) {

    }

    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_group_list
    }

    override fun initData() {
        // The factory gets getListType(), so the ViewModel uses the same type as the adapter and
        // the search header.
        viewModel = ViewModelProvider(this, GroupListViewModelFactory(getListType()))[GroupListViewModel::class.java]
        adapter = ensureAdapter()
        recyclerView?.adapter = adapter
        // The adapter must exist before this call, because initSearchHeader installs the header on
        // it.
        initSearchHeader()

        viewModel?.pageResult?.observe(this, {
            handleResult(it)
        })

        if (isLoadMoreEnabled()) {
            // Load-more requests the next page with refreshGroups(true); handleResult then sees
            // isLoadMore and appends the data.
            adapter?.loadMoreModule?.setOnLoadMoreListener { refreshFromViewModel() }
        } else {
            adapter?.loadMoreModule?.isEnableLoadMore = false
        }
        MsgHelper.getMsgChangedEvent().observe(this, { onMsgChanged(it) })

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Dragging and settling both count as scrolling.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
                if (newState == RecyclerView.SCROLL_STATE_IDLE && pendingRefresh) {
                    pendingRefresh = false
                    val notifyAll = pendingNotifyAll
                    pendingNotifyAll = false
                    doRefresh(notifyAll = notifyAll, sort = true)
                }
            }
        })
    }

    /**
     * Does nothing when items is empty. During a scroll it only sets pendingRefresh and remembers
     * notifyAll, so the later idle refresh always sorts and notifies all when any deferred call asked. A delayed
     * call cancels any queued task and posts it again 500 ms later, so a burst of delayed calls
     * ends in one refresh, which does not sort.
     */
    protected fun doRefresh(notifyAll: Boolean = false, sort: Boolean = false, delayed: Boolean = false) {
        if (isScrolling) {
            pendingRefresh = true
            pendingNotifyAll = pendingNotifyAll || notifyAll
            return
        }
        if (items.size > 0) {
            adapter?.also { adapter ->
                recyclerView?.removeCallbacks(refreshTask)
                if (delayed) {
                    recyclerView?.postDelayed(refreshTask, 500)
                } else {
                    refreshAdapter(adapter, sort, notifyAll)
                }
            }
        }
    }

    override fun bindListeners() {
        // A click passes a fast-click check first; a long click always reports that it was
        // consumed.
        adapter?.setOnItemClickListener { adapter, view, position -> handleItemClick(adapter, view, position) }
        adapter?.setOnItemLongClickListener { adapter, view, position -> handleItemLongClick(adapter, view, position) }
        refreshLayout?.setRefreshListener { onRefresh() }
    }

    override fun initViews() {
        recyclerView = findViewById(R.id.chat_frag_group_list_rv)
        refreshLayout = findViewById(R.id.chat_frag_group_list_vsrl)
        RecyclerViewUtil.changeItemAnimationState(recyclerView, false)
    }

    /**
     * Replaces all content with one itemType 2 row and notifies the whole data set, because the
     * number of rows changes.
     */
    protected fun showEmptyState() {
        items.clear()
        items.add(GroupListBean(itemType = 2))
        doRefresh(notifyAll = true)
    }

    override fun isLazyLoadEnabled(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.logDebug("onDestroy===>")
        viewModel = null
    }

    protected fun initSearchHeader() {
        // Inflated against recyclerView without attaching it, so the list's layout params apply.
        val view = createSearchHeaderView()
        view.findViewById<TextView>(R.id.chat_frag_msg_search_hint_tv)?.text = getString(R.string.chat_msg_home_search_tips_group)
        view.setOnClickListener(object : SafeClickListener() {
            override fun onClickEvent(v: View?) {
                // Opens search limited to this fragment's list type.
                AppRouter.openSearchInfo(getListType())
            }
        })
        adapter?.setHeaderView(view)
        onHeaderAdded()
    }

    open fun onHeaderAdded() {

    }

    open fun createSearchHeaderView(): View {
        return LayoutInflater.from(requireContext())
            .inflate(R.layout.chat_item_search_layout, recyclerView, false)
    }

    /**
     * Sorts in place the list the adapter also holds, so the adapter must be notified afterwards,
     * as refreshAdapter does.
     */
    private fun sortItems() {
        if (items.size > 0) {
            Collections.sort(items, itemComparator)
        }
    }

    /**
     * Stops the pull-to-refresh spinner first, whatever the result. A first page replaces the list
     * and recounts unread messages, and a later page is appended; both then get a sorted refresh.
     * An empty or failed first page shows the empty row, while an empty later page leaves the list
     * as it is.
     */
    private fun handleResult(result: RespResult<List<GroupListBean>>) {
        refreshLayout?.setRefreshing(false)
        if (result.mIsSuccess) {
            if (result.data.isNotEmpty()) {
                if (result.isLoadMore) {
                    adapter?.addData(result.data)
                } else {
                    adapter?.setList(result.data)
                    viewModel?.refreshUnreadCount(true, items)
                }
                doRefresh(sort = true)
            } else if (!result.isLoadMore) {
                showEmptyState()
            }
            if (isLoadMoreEnabled()) {
                // loadMoreEnd(true) stops further page requests, and loadMoreComplete allows the
                // next page to be requested.
                if (result.isNoMoreData) {
                    adapter?.loadMoreModule?.loadMoreEnd(true)
                } else if (result.isLoadMore) {
                    adapter?.loadMoreModule?.loadMoreComplete()
                }
            }
        } else {
            if (isLoadMoreEnabled() && result.isLoadMore) {
                adapter?.loadMoreModule?.loadMoreFail()
            }
            if (!result.isLoadMore) {
                // A failed first load ends paging before the empty row is shown.
                adapter?.loadMoreModule?.loadMoreEnd(true)
                showEmptyState()
            }
        }
    }

    private fun refreshFromViewModel() {
        viewModel?.refreshGroups(true)
    }

    private fun onMsgChanged(it: Boolean?) {
        viewModel?.refreshGroups()
    }

    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Taps that ClickUtils.isFastClick reports as too rapid are dropped.
        if (ClickUtils.isFastClick()) {
            return
        }
        onItemClick(position)
    }

    private fun handleItemLongClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) : Boolean {
        onItemLongClick(position)
        return true
    }

    private fun onRefresh() {
        viewModel?.refreshGroups()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshAdapter(adapter: GroupListAdapter, sort: Boolean, notifyAll: Boolean) {
        LogUtils.logDebug("run refresh task =====>")
        // Items are sorted only when the ViewModel reports group mode, whatever the caller asks
        // for.
        if (sort && viewModel?.isGroupMode() == true) {
            sortItems()
        }
        if (notifyAll) {
            adapter.notifyDataSetChanged()
        } else {
            // The range starts after the header rows, and its count is the number of data
            // items.
            adapter.notifyItemRangeChanged(adapter.headerLayoutCount, items.size)
        }
    }

    private fun runRefreshTask() {
        // The task can fire 500 ms after it is posted, so it first checks that the fragment is
        // neither being removed nor detached.
        if (!isRemoving && !isDetached) {
            adapter?.apply { refreshAdapter(this, sort = false, false) }
        }
    }
}
