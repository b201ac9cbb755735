/*
 * Shows a paged list of groups from HttpRequestManager and lets the user pick groups to share
 * with. loadData starts the first request, pull-to-refresh sets page back to 1, and the load-more
 * module asks for the next page. Every response goes through requestGroups, which replaces or
 * appends adapter data and then advances page. Item clicks flip each GroupsBean's selected flag,
 * copy it into selectedMaps keyed by imId, and send the whole map to ShareActivity.
 */
package com.fenvanor.chat.share

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import http.HttpRequestManager
import callback.RequestCallback
import com.fenvanor.chat.R
import com.fenvanor.chat.adapter.ShareGroupAdapter
import com.fenvanor.chat.bean.ForwardItemData
import com.fenvanor.chat.bean.GroupsBean
import com.fenvanor.chat.databinding.ChatFragmentShareGroupBinding
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.http.model.HttpListData
import com.fenvanor.common.viewbindingdelegate.viewBindingFragment

class ShareGroupFragment : AppFragment() {

    companion object {
        fun newInstance(): ShareGroupFragment {
            return ShareGroupFragment().apply {
                arguments = Bundle()
            }
        }
    }

    private val mBinding by viewBindingFragment(ChatFragmentShareGroupBinding::bind)
    private var adapter = ShareGroupAdapter()
    /**
     * Next page to request; it only advances after a successful non-empty page, so a failed or
     * empty request asks for the same page again.
     */
    private var page = 1
    /**
     * Currently selected groups by session id; refresh resets page and clears this map.
     */
    private val selectedMaps: HashMap<String, ForwardItemData> by lazy { hashMapOf() }
    private var hasSelection = false

    override fun getLayoutId(): Int = R.layout.chat_fragment_share_group

    override fun loadData() {
        requestGroups()
    }

    override fun initListener() {
        mBinding.refreshLayout.setRefreshListener {
            page = 1
            selectedMaps.clear()
            hasSelection = false
            adapter.data.forEach { it.selected = false }
            adapter.notifyDataSetChanged()
            if (activity is ShareActivity && isAdded) {
                (activity as ShareActivity).updateSelection(selectedMaps, hasSelection)
            }
            requestGroups()
        }
    }

    override fun initView() {
        initRecycler()
        initLoadMore()
    }

    private fun initLoadMore() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestGroups()
        }
        adapter.loadMoreModule.isAutoLoadMore = true
        // Load-more fires on its own near the end of the list, but not when the first page does
        // not fill the screen.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    private fun requestGroups() {
        HttpRequestManager.searchGroups(this, page, "", 2, object : RequestCallback<HttpListData<GroupsBean>?> {
            override fun onSuccess(result: HttpListData<GroupsBean>?) {
                mBinding.refreshLayout.isRefreshing=false
                val beans = result?.data?.list
                // A page counts as data only when the call succeeded and returned at least one
                // group; anything else goes to the else branch below.
                if (result != null && result.isRequestSucceed && !beans.isNullOrEmpty()) {
                    adapter.loadMoreModule.isEnableLoadMore = true

                    if (page == 1) {
                        if (beans.isNotEmpty()) {
                            adapter.setList(beans as MutableList<GroupsBean>)
                        } else {
                            adapter.setList(null)
                            adapter.setEmptyView(mNotDataView)
                        }
                    } else {
                        if (beans.isNotEmpty()) {
                            adapter.addData(beans as MutableList<GroupsBean>)
                        }
                    }
                    // A page with fewer than 20 groups is taken as the last one: 7 groups ends
                    // loading, while exactly 20 completes this page and keeps load-more ready for
                    // page + 1.
                    if (beans.size < 20) {
                        adapter.loadMoreModule.loadMoreEnd()
                    } else {
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                    page++
                } else {
                    // An empty or failed later page only stops load-more and keeps the list; on
                    // page 1 the list is cleared and the empty view is shown.
                    if (page > 1) {
                        adapter.loadMoreModule.loadMoreEnd()
                    } else {
                        adapter.setList(null)
                        adapter.setEmptyView(mNotDataView)
                    }
                }
            }

            override fun onFailure(code: Int, message: String?) {
                mBinding.refreshLayout.isRefreshing=false
                adapter.loadMoreModule.isEnableLoadMore = true
                adapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    private fun initRecycler() {
        mBinding.recyclerView.apply {
            val linearLayoutManager = LinearLayoutManager(requireContext())
            layoutManager = linearLayoutManager
            this.hasFixedSize()
            adapter = this@ShareGroupFragment.adapter// 设置适配器
            initNotDataView(
                this,
                R.drawable.icon_no_data,
                getString(R.string.chat_friend_msg_empty)
            )
        }
        adapter.setList(arrayListOf())
        adapter.setEmptyView(mNotDataView)
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            val groupItem = adapter.data[position] as GroupsBean
            groupItem.selected = !groupItem.selected

            val session = ForwardItemData(groupItem.imId ?: "", groupItem.selected)

            adapter.notifyItemChanged(position)

            // mark becomes the new hasSelection: selecting always sets it true, and deselecting
            // keeps it true only if other groups are still selected.
            var mark = true
            if (session.selected) {
                selectedMaps[session.sessionId] = session
            } else {
                selectedMaps.remove(session.sessionId)
                mark = selectedMaps.isNotEmpty()
            }

            if (mark != hasSelection) {
                hasSelection = mark
            }

            // Sends the update only while attached to a ShareActivity, and passes the whole map on
            // every click.
            if (activity is ShareActivity && isAdded) {
                (activity as ShareActivity).updateSelection(selectedMaps, hasSelection)
            }
        }
    }

}
