/*
 * My groups (/chat/team): the groups the user is a member of, with their member count; a tap
 * opens the group chat. Refreshed each time the page shows.
 */
package com.fenvanor.chat

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.route.AppRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.chat.adapter.SimpleRowAdapter
import com.fenvanor.common.base.AppFragment
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.team.TeamService

@Route(path = "/chat/team")
class TeamGroupFragment : AppFragment() {

    private val adapter = SimpleRowAdapter { row -> AppRouter.openGroupChat(row.id) }

    override fun getLayoutId(): Int = R.layout.chat_layout_simple_list

    override fun initView() {
        findViewById<View>(R.id.chat_list_title_bar)?.visibility = View.GONE
        findViewById<RecyclerView>(R.id.chat_list_rv)?.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
    }

    override fun onResume() {
        super.onResume()
        val rows = NIMClient.getService(TeamService::class.java).queryTeamListBlock().orEmpty().map {
            SimpleRowAdapter.Row(it.id, it.name, getString(R.string.chat_group_members, it.memberCount), it.icon)
        }
        adapter.setRows(rows)
        findViewById<View>(R.id.chat_list_empty_tv)?.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
    }
}
