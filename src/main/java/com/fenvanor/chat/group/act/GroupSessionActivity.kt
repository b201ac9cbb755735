/*
 * The group session list (/chat/GroupSession): the groups the user is in, the ones with recent
 * messages first (newest first, with the last message and the unread count), then the quiet
 * ones. A tap opens the group chat.
 */
package com.fenvanor.chat.group.act

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.route.AppRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.chat.R
import com.fenvanor.chat.adapter.SimpleRowAdapter
import com.fenvanor.common.base.AppActivity
import com.fenvanor.ui.titlebar.TitleBar
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.team.TeamService

@Route(path = "/chat/GroupSession")
class GroupSessionActivity : AppActivity() {

    private val adapter = SimpleRowAdapter { row -> AppRouter.openGroupChatUnread(row.id, row.badge?.toIntOrNull() ?: 0) }

    override fun getLayoutId(): Int = R.layout.chat_layout_simple_list

    override fun initView() {
        findViewById<TitleBar>(R.id.chat_list_title_bar)?.setTitle(getString(R.string.chat_group_sessions))
        val list = findViewById<RecyclerView>(R.id.chat_list_rv) ?: return
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    private fun load() {
        val teams = NIMClient.getService(TeamService::class.java)
        val recents = NIMClient.getService(MsgService::class.java)
            .queryRecentContactsBlock(null, QueryDirectionEnum.QUERY_OLD, 200).orEmpty()
            .filter { it.sessionType == SessionTypeEnum.Team }
            .sortedByDescending { it.time }
        val rows = ArrayList<SimpleRowAdapter.Row>()
        for (recent in recents) {
            val team = teams.queryTeamBlock(recent.contactId)
            rows.add(SimpleRowAdapter.Row(recent.contactId, team?.name ?: recent.contactId, recent.content, team?.icon,
                recent.unreadCount.takeIf { it > 0 }?.toString()))
        }
        for (team in teams.queryTeamListBlock().orEmpty()) {
            if (rows.none { it.id == team.id }) rows.add(SimpleRowAdapter.Row(team.id, team.name, null, team.icon))
        }
        adapter.setRows(rows)
        findViewById<View>(R.id.chat_list_empty_tv)?.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
    }
}
