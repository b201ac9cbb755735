/*
 * Discover groups (/chat/team_all): the public groups the backend lists (/im/group/search with
 * no keyword), paged by 20 as the list is scrolled to its end; a tap opens the group's details,
 * where the user can ask to join.
 */
package com.fenvanor.chat.group.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.RequestCallback2
import app.route.AppRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.fenvanor.chat.R
import com.fenvanor.chat.adapter.SimpleRowAdapter
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.http.model.HttpListData
import http.HttpClient
import request.HttpRequestBuilder

@Route(path = "/chat/team_all")
class RecommendGroupListFragment : AppFragment() {

    private val adapter = SimpleRowAdapter { row -> AppRouter.openGroupDetail(row.id) }
    private val rows = ArrayList<SimpleRowAdapter.Row>()
    private var page = 1
    private var loading = false
    private var end = false

    override fun getLayoutId(): Int = R.layout.chat_layout_simple_list

    override fun initView() {
        findViewById<View>(R.id.chat_list_title_bar)?.visibility = View.GONE
        val list = findViewById<RecyclerView>(R.id.chat_list_rv) ?: return
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) { if (dy > 0 && !rv.canScrollVertically(1)) load() }
        })
    }

    override fun initData() = load()

    private fun load() {
        if (loading || end) return
        loading = true
        HttpClient.request(this, HttpRequestBuilder.create("/im/group/search").param("keyword", "")
            .param("page.current", page).param("page.size", PAGE_SIZE), object : RequestCallback2<HttpListData<JSONObject>> {
            override fun onSuccess(data: HttpListData<JSONObject>?) {
                loading = false
                val list = data?.data?.list.orEmpty()
                for (g in list) {
                    rows.add(SimpleRowAdapter.Row(g.getString("id"), g.getString("name"),
                        getString(R.string.chat_group_members, g.getIntValue("memberCount")), g.getString("avatar")))
                }
                end = list.size < PAGE_SIZE
                page++
                adapter.setRows(rows)
                findViewById<View>(R.id.chat_list_empty_tv)?.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            }

            override fun onFailure(code: Int, message: String?) { loading = false }
        })
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
