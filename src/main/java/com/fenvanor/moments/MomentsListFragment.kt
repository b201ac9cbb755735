/*
 * One list of moments as the backend pages it: the follow feed (type 0) or the square (type 1) of
 * the moments tab, one user's moments (userId) or one topic's (topicId). Pull-to-refresh reloads
 * page 1 and scrolling to the end loads the next page of PAGE_SIZE. The square shows each page's
 * time as "just recommended" for the newest page and can be narrowed to one gender
 * (setFilterType). Taps on a row open the moment; taps on its parts go to MomentItemClicks. On the
 * tab the release button opens the post screen.
 */
package com.fenvanor.moments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.RequestCallback2
import app.route.AppRouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.MomentsListEntity
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.view.VpSwipeRefreshLayout
import com.fenvanor.moments.adapter.MomentsListAdapter2
import com.fenvanor.moments.adapter.MomentsListDetailAdapter
import com.fenvanor.moments.view.MomentsFilterImageView
import com.fenvanor.ui.click.SafeClickListener
import http.HttpClient
import request.HttpRequestBuilder

class MomentsListFragment : AppFragment() {

    companion object {
        const val TYPE_FOLLOW = 0
        const val TYPE_SQUARE = 1
        const val PAGE_SIZE = 10

        private const val KEY_USER_ID = "user_id"
        private const val KEY_TYPE = "type"
        private const val KEY_IN_TAB = "in_tab"
        private const val KEY_FILTER = "filter_type"
        private const val KEY_TOPIC_ID = "topic_id"

        @JvmStatic
        fun newInstance(userId: String?, type: Int, inTab: Boolean): MomentsListFragment {
            return newInstanceWithTopic(userId, type, inTab, MomentsFilterImageView.ALL, 0)
        }

        /** A page of the older moments tab (MomentsTabFragment): the follow feed or the square. */
        @JvmStatic
        fun newInstance(type: Int): MomentsListFragment = newInstance("", type, true)

        @JvmStatic
        fun newInstanceWithFilter(type: Int, filterType: Int): MomentsListFragment =
            newInstanceWithTopic("", type, true, filterType, 0)

        @JvmStatic
        fun newInstanceWithTopic(userId: String?, type: Int, inTab: Boolean, filterType: Int, topicId: Int): MomentsListFragment {
            val fragment = MomentsListFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_USER_ID, userId)
                putInt(KEY_TYPE, type)
                putBoolean(KEY_IN_TAB, inTab)
                putInt(KEY_FILTER, filterType)
                putInt(KEY_TOPIC_ID, topicId)
            }
            return fragment
        }
    }

    private var userId: String? = null
    private var type = TYPE_FOLLOW
    private var inTab = false
    private var filterType = MomentsFilterImageView.ALL
    private var topicId = 0

    /** The next page to ask for; 1 again on refresh. */
    private var pageNo = 1

    private var refreshLayout: VpSwipeRefreshLayout? = null
    private lateinit var adapter: BaseQuickAdapter<MomentsListEntity.ListEntity, BaseViewHolder>

    override fun getLayoutId(): Int = R.layout.moments_fragment_moments_list

    override fun initArguments(arguments: Bundle) {
        userId = arguments.getString(KEY_USER_ID)
        type = arguments.getInt(KEY_TYPE, TYPE_FOLLOW)
        inTab = arguments.getBoolean(KEY_IN_TAB, false)
        filterType = arguments.getInt(KEY_FILTER, MomentsFilterImageView.ALL)
        topicId = arguments.getInt(KEY_TOPIC_ID, 0)
    }

    override fun isLazyLoadEnabled() = true

    override fun initView() {
        refreshLayout = findViewById(R.id.moments_list_refresh)
        val recyclerView: RecyclerView = findViewById(R.id.moments_list_rv)!!
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // A user's own page shows the detailed rows; the feeds use the list rows.
        adapter = if (!userId.isNullOrEmpty()) MomentsListDetailAdapter(type) else MomentsListAdapter2(type)
        recyclerView.adapter = adapter
        initEmptyViews(recyclerView)

        val release: View = findViewById(R.id.moments_list_release_tv)!!
        release.visibility = if (inTab) View.VISIBLE else View.GONE
        release.setOnClickListener(object : SafeClickListener() {
            override fun onClickEvent(v: View) {
                AppRouter.openMomentRelease()
            }
        })
    }

    override fun initListener() {
        refreshLayout?.setRefreshListener { refresh() }
        adapter.setOnItemClickListener { _, _, position ->
            AppRouter.openMomentDetail(adapter.getItem(position).id)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            MomentItemClicks.onChildClick(this, adapter, view, position)
        }
        adapter.loadMoreModule.setOnLoadMoreListener { loadPage() }
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    override fun initData() {
        loadPage()
    }

    /** Shows only posts by this gender (or everyone with ALL) and reloads, for the square. */
    fun setFilterType(filterType: Int) {
        if (this.filterType == filterType) return
        this.filterType = filterType
        if (isLoaded) refresh()
    }

    fun refresh() {
        pageNo = 1
        (adapter as? MomentsListAdapter2)?.resetTimeCache()
        loadPage()
    }

    private fun loadPage() {
        val page = pageNo
        val builder = HttpRequestBuilder.create(HttpsConfig.momentListPath)
            .param("type", type)
            .param("page.current", page)
            .param("page.size", PAGE_SIZE)
        if (!userId.isNullOrEmpty()) builder.param("userId", userId)
        if (topicId > 0) builder.param("topicId", topicId)
        if (filterType != MomentsFilterImageView.ALL) builder.param("filter", filterType)
        HttpClient.request(this, builder, false, object : RequestCallback2<HttpData<MomentsListEntity>> {
            override fun onSuccess(data: HttpData<MomentsListEntity>?) {
                refreshLayout?.isRefreshing = false
                val list = data?.data?.list ?: emptyList()
                (adapter as? MomentsListAdapter2)?.updateTimeCache(page, System.currentTimeMillis())
                if (page == 1) {
                    adapter.setList(list)
                    if (list.isEmpty()) adapter.setEmptyView(emptyView)
                } else if (list.isNotEmpty()) {
                    adapter.addData(list)
                }
                if (list.size < PAGE_SIZE) adapter.loadMoreModule.loadMoreEnd()
                else adapter.loadMoreModule.loadMoreComplete()
                pageNo = page + 1
            }

            override fun onFailure(code: Int, message: String?) {
                refreshLayout?.isRefreshing = false
                adapter.loadMoreModule.loadMoreFail()
                if (adapter.data.isEmpty()) adapter.setEmptyView(emptyView)
            }
        })
    }
}
