/*
 * The users who looked at this user's profile or moments, newest visit first, as the backend
 * pages them (PAGE_SIZE a page): pull to refresh, scroll to the end for more. A tap on a visitor
 * opens their detail page; anonymous visitors stay hidden (their name blurred) and open nothing.
 * VisitorMomentsHomeFragment narrows the list to visits of the moments page (source).
 */
package com.fenvanor.moments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.RequestCallback2
import app.route.AppRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.common.adapter.VisitorAdapter2
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.VisitorBean
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.view.VpSwipeRefreshLayout
import http.HttpClient
import request.HttpRequestBuilder

@Route(path = "/moments/visitor", name = "访客")
open class VisitorFragment : AppFragment() {

    companion object {
        const val PAGE_SIZE = 20
    }

    /** Which visits to list: null for all of them, "moments" for the moments page only. */
    protected open val source: String? = null

    private var pageNo = 1
    private var refreshLayout: VpSwipeRefreshLayout? = null
    private val adapter = VisitorAdapter2()

    override fun getLayoutId(): Int = R.layout.moment_chat_fragment_visitor

    override fun initView() {
        refreshLayout = findViewById(R.id.visitor_refresh)
        val recyclerView: RecyclerView = findViewById(R.id.visitor_rv)!!
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        initEmptyViews(recyclerView)
    }

    override fun initListener() {
        refreshLayout?.setRefreshListener { refresh() }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (!item.isIsAnonymous) AppRouter.openUserDetail(item.user?.id)
        }
        adapter.loadMoreModule.setOnLoadMoreListener { loadPage() }
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    override fun initData() {
        loadPage()
    }

    fun refresh() {
        pageNo = 1
        loadPage()
    }

    private fun loadPage() {
        val page = pageNo
        val builder = HttpRequestBuilder.create(HttpsConfig.visitorListPath)
            .param("page", page)
            .param("size", PAGE_SIZE)
        source?.let { builder.param("source", it) }
        HttpClient.request(this, builder, false, object : RequestCallback2<HttpData<VisitorBean>> {
            override fun onSuccess(data: HttpData<VisitorBean>?) {
                refreshLayout?.isRefreshing = false
                val list = data?.data?.list ?: emptyList()
                if (page == 1) adapter.setList(list) else adapter.addData(list)
                pageNo = page + 1
                if (list.size < PAGE_SIZE) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
            }

            override fun onFailure(errorCode: Int, error: String?) {
                refreshLayout?.isRefreshing = false
                adapter.loadMoreModule.loadMoreFail()
            }
        })
    }
}
