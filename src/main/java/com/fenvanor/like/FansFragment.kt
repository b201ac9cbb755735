/*
 * Shows the signed-in user's fans as a paged two-column grid, with pull-to-refresh and load-more.
 * initView builds the grid and adapter, then requests page 1 with a loading indicator;
 * initListener wires refresh and taps. Every fetch goes through loadFans, which sends the shared
 * `page` counter with the fixed page size. On success it replaces or appends rows and advances
 * `page`; refresh resets `page` to 1 first. mBinding is lateinit, so initBinding must run before
 * initView or initListener touch it, or access throws.
 */
package com.fenvanor.like

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvanor.chat.R
import com.fenvanor.chat.adapter.FansAdapter
import com.fenvanor.chat.databinding.ChatFragmentFansBinding
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.like.bean.LikeMeBean
import http.HttpClient
import request.HttpRequestBuilder
import callback.RequestCallback
import app.route.AppRouter

@Route(path = "/chat/fansFragment", name = "粉丝列表")
class FansFragment : AppFragment() {
    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_fans
    }
    private lateinit var mBinding: ChatFragmentFansBinding

    private lateinit var mFansAdapter: FansAdapter

    /**
     * Next page to request. It is advanced only after a successful load, so a failed load retries
     * the same page.
     */
    private var page = 1//初始页码
    /**
     * Bumped by onRefresh; a response whose request was sent under an older value is ignored.
     */
    private var loadGeneration = 0
    /**
     * Also the end-of-list threshold: a response with fewer rows than this stops further load-more
     * requests.
     */
    private val pageSize = 20//每页数量

    override fun initView() {
        // 设为两列的网格布局
        val layoutManager = GridLayoutManager(requireContext(), 2)
        mBinding.recyclerView.setLayoutManager(layoutManager)
        mFansAdapter = FansAdapter()
        mBinding.recyclerView.adapter = mFansAdapter
        setupRecyclerView(mBinding.recyclerView)
        initLoadMore()
        loadFans(true)
        // Shows the refresh spinner for the first load; both callbacks in loadFans call
        // finishRefresh to hide it.
        mBinding.refreshLayout.setRefreshing(true)
    }

    override fun initListener() {
        mBinding.refreshLayout.setRefreshListener {
            onRefresh()
        }
        mFansAdapter.setOnItemChildClickListener { adapter, view, position ->
            onFanItemClick(adapter, view, position)
        }
        mFansAdapter.setOnItemClickListener { adapter, view, position ->
            onFanItemChildClick(adapter, view, position)
        }
    }


    /**
     * Bound to row taps, as in FansActivity: opens the user detail for `followed.id` of the row at
     * this position in the adapter's data.
     */
    private fun onFanItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val userBean = mFansAdapter.data[position]
        AppRouter.openUserDetail(userBean.followed.id)
    }


    private fun initLoadMore() {
        mFansAdapter.loadMoreModule.apply {
            setOnLoadMoreListener { onLoadMore() }
        }
    }

    private fun onLoadMore() {
        loadFans(false)
    }

    private fun onRefresh() {
        page = 1
        loadGeneration++
        // Load-more stays off while page 1 is in flight, so a scroll cannot fire onLoadMore at the
        // same time. Both callbacks turn it back on.
        mFansAdapter.loadMoreModule.isEnableLoadMore = false
        loadFans(false)
    }

    private fun loadFans(showLoading: Boolean) {
        val generation = loadGeneration
        val params = hashMapOf<String, Any>()
        // These keys are sent as the paging parameters for followFansListPath.
        params["page.current"] = page
        params["page.size"] = pageSize

        HttpClient.request(
            this@FansFragment,
            HttpRequestBuilder.create(HttpsConfig.followFansListPath)
                .params(params),
            showLoading,
            object : RequestCallback<HttpData<LikeMeBean>> {
                override fun onSuccess(result: HttpData<LikeMeBean>) {
                    if (generation != loadGeneration) return
                    mBinding.refreshLayout.finishRefresh()
                    mFansAdapter.loadMoreModule.isEnableLoadMore = true
                    // Page 1 comes from the first load or a refresh, so the list is passed to
                    // setList instead of appended. An empty first page passes null and shows
                    // mNotDataView.
                    if (page == 1) {
                        if (result.data.list.size > 0) {
                            mFansAdapter.setList(result.data.list)
                        } else {
                            mFansAdapter.setList(null)
                            mFansAdapter.setEmptyView(mNotDataView)
                        }
                    } else {
                        if (result.data.list.size > 0) {
                            mFansAdapter.addData(result.data.list)
                        }
                    }
                    // With pageSize 20, a 13-row reply calls loadMoreEnd and no more pages are
                    // asked for. A full 20-row reply calls loadMoreComplete, so one more request
                    // follows, and a 0-row reply then ends the list.
                    if (result.data.list.size <  pageSize) {
                        mFansAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        mFansAdapter.loadMoreModule.loadMoreComplete()
                    }
                    page++
                }

                override fun onFailure(code: Int, msg: String) {
                    if (generation != loadGeneration) return
                    mBinding.refreshLayout.finishRefresh()
                    mFansAdapter.loadMoreModule.isEnableLoadMore = true
                    // `page` is not incremented here, so the retry asks for the same page again.
                    mFansAdapter.loadMoreModule.loadMoreFail()
                }
            }
        )
    }

    override fun initBinding() {
        mBinding = ChatFragmentFansBinding.bind(mRootView)
    }

    private fun onFanItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Bound to child clicks (the row's chat button), as in FansActivity: opens a one-to-one
        // chat with `followed.id`.
        val userBean = mFansAdapter.data[position]
        AppRouter.openP2pChat(userBean.followed.id)
    }

}
