/*
 * Invite friends to a group (/chat/InviteFriends, server_group_id): the people the user chats
 * with, each with a check box; Invite sends each one picked a group invitation message
 * (TeamInviteAttachment) and closes the page.
 */
package com.fenvanor.chat.group.act

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.chat.R
import com.fenvanor.chat.adapter.SimpleRowAdapter
import com.fenvanor.chat.attachment.TeamInviteAttachment
import com.fenvanor.chat.session.help.ConversationManager
import com.fenvanor.chat.session.help.MsgHelper
import com.fenvanor.common.base.AppActivity
import com.fenvanor.ui.titlebar.TitleBar
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.uinfo.UserService
import toast.ToastUtils

@Route(path = "/chat/InviteFriends")
class InviteFriendsActivity : AppActivity() {

    private val adapter = SimpleRowAdapter(checkable = true)

    override fun getLayoutId(): Int = R.layout.chat_layout_simple_list

    override fun initView() {
        val groupId = intent.getStringExtra("server_group_id") ?: return finish()
        findViewById<TitleBar>(R.id.chat_list_title_bar)?.setTitle(getString(R.string.chat_invite_friends))
        val list = findViewById<RecyclerView>(R.id.chat_list_rv) ?: return
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        val users = NIMClient.getService(UserService::class.java)
        val members = NIMClient.getService(TeamService::class.java).queryTeamBlock(groupId)
        val rows = NIMClient.getService(MsgService::class.java)
            .queryRecentContactsBlock(null, QueryDirectionEnum.QUERY_OLD, 200).orEmpty()
            .filter { it.sessionType == SessionTypeEnum.P2P && !MsgHelper.isSkipChat(it.contactId) && !MsgHelper.isSkipUser(it.contactId) && it.contactId != "f_visitor" }
            .map { users.getUserInfo(it.contactId).let { u -> SimpleRowAdapter.Row(it.contactId, u?.name, null, u?.avatar) } }
        adapter.setRows(rows)
        findViewById<View>(R.id.chat_list_empty_tv)?.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.chat_list_action_tv)?.apply {
            visibility = View.VISIBLE
            setText(R.string.chat_invite)
            setOnClickListener { invite(groupId, members?.name) }
        }
    }

    private fun invite(groupId: String, groupName: String?) {
        val picked = adapter.checkedRows()
        if (picked.isEmpty()) { ToastUtils.showRes(R.string.chat_invite_pick_first); return }
        for (row in picked) {
            val attachment = TeamInviteAttachment(TeamInviteAttachment.TYPE)
            attachment.groupId = groupId
            attachment.groupName = groupName
            MsgHelper.sendMessage(ConversationManager.createCustomMessage(row.id, SessionTypeEnum.P2P, attachment), false, null)
        }
        ToastUtils.showRes(R.string.chat_invite_sent)
        finish()
    }
}
