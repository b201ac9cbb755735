/*
 * Invite friends to a group (/chat/InviteFriends, server_group_id): hosts the recent contacts
 * list (SelectRecentContactFragment), where people already in the group can't be picked; the
 * picks come back through InviteFriendsViewModel, and Invite sends each one picked a group
 * invitation message (TeamInviteAttachment) and closes the page.
 */
package com.fenvanor.chat.group.act

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.chat.R
import com.fenvanor.chat.attachment.TeamInviteAttachment
import com.fenvanor.chat.group.fragment.SelectRecentContactFragment
import com.fenvanor.chat.group.fragment.viewmodel.InviteFriendsViewModel
import com.fenvanor.chat.session.help.ConversationManager
import com.fenvanor.chat.session.help.MsgHelper
import com.fenvanor.common.base.AppActivity
import com.fenvanor.ui.titlebar.TitleBar
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.team.TeamService
import toast.ToastUtils

@Route(path = "/chat/InviteFriends")
class InviteFriendsActivity : AppActivity() {

    /**
     * The latest selection from the view model, replaced whole on every change. It stays empty
     * until a selection is reported.
     */
    private var picked: List<String> = emptyList()

    override fun getLayoutId(): Int = R.layout.chat_activity_invite_friends

    override fun initView() {
        // Without a group id the page closes before the title, observer or fragment are set up.
        val groupId = intent.getStringExtra("server_group_id") ?: return finish()
        findViewById<TitleBar>(R.id.chat_invite_title_bar)?.setTitle(getString(R.string.chat_invite_friends))
        // ViewModelProvider(this) scopes the view model to this activity, and a null selectedItem
        // becomes an empty list.
        ViewModelProvider(this)[InviteFriendsViewModel::class.java].pageState.observe(this) { picked = it.selectedItem.orEmpty() }
        supportFragmentManager.beginTransaction()
            .replace(R.id.chat_invite_container_fl, SelectRecentContactFragment.newInstance(0, groupId))
            .commitNow()
        findViewById<View>(R.id.chat_invite_action_tv)?.setOnClickListener {
            // The group name is looked up through TeamService at tap time. If that returns no
            // team, the invitations carry a null name.
            invite(groupId, NIMClient.getService(TeamService::class.java).queryTeamBlock(groupId)?.name)
        }
    }

    private fun invite(groupId: String, groupName: String?) {
        // With nothing picked, only a toast shows and the page stays open.
        if (picked.isEmpty()) { ToastUtils.showRes(R.string.chat_invite_pick_first); return }
        for (account in picked) {
            // A fresh attachment is built for each account, so every message carries its own
            // object.
            val attachment = TeamInviteAttachment(TeamInviteAttachment.TYPE)
            attachment.groupId = groupId
            attachment.groupName = groupName
            // Each invite is a separate one-to-one message to that account, not a group message.
            // The toast and finish follow right after the loop, without waiting for send results.
            MsgHelper.sendMessage(ConversationManager.createCustomMessage(account, SessionTypeEnum.P2P, attachment), false, null)
        }
        ToastUtils.showRes(R.string.chat_invite_sent)
        finish()
    }
}
