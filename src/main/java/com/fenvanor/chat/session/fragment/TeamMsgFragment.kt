/*
 * A group chat (/chat/team_sg): the chat screen of MsgFragment for a team session. The title shows
 * the group's name and member count, the group view model is set up, and group chats carry no
 * activity ad; the title's right icon opens the group's details, and the "@" member page lists
 * this group's members; the diamond entry of the input panel opens the group's red packet page.
 * A message that mentions the user and is out of sight shows the "@ you" tip; a tap goes to it.
 */
package com.fenvanor.chat.session.fragment

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import app.route.AppRouter
import com.fenvanor.chat.MsgCommActivity
import com.fenvanor.chat.R
import com.fenvanor.chat.session.help.SessionHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.team.TeamService

@Route(path = "/chat/team_sg")
class TeamMsgFragment : MsgFragment() {

    override fun isShowActivityAd(): Boolean = false

    override fun initData() {
        super.initData()
        initTeamViewModel()
        val team = sessionId?.let { NIMClient.getService(TeamService::class.java).queryTeamBlock(it) }
        inputPanel?.setAitGroupName(SessionHelper.getServerGroupId(team))
    }

    override fun loadUserInfo() {
        val id = sessionId ?: return
        val team = NIMClient.getService(TeamService::class.java).queryTeamBlock(id)
        binding?.chatOfficialIv?.visibility = View.GONE
        binding?.chatOfficialTv?.visibility = View.GONE
        binding?.chatNameTv?.text = if (team != null) "${team.name} (${team.memberCount})" else id
    }

    override fun showCharging() {
        sessionId?.let { AppRouter.openGroupDetail(it) }
    }

    override fun openTeamVideoCall() {
        sessionId?.let { MsgCommActivity.startRedPacket(requireContext(), it, true) }
    }

    override fun showAitTip(message: IMMessage?, show: Boolean) {
        val tip = binding?.aitLayout ?: return
        tip.aitTipText.setText(R.string.chat_msg_ait_tip)
        tip.root.visibility = if (show) View.VISIBLE else View.GONE
        tip.root.setOnClickListener { tip.root.visibility = View.GONE; msgPanel?.scrollToAitMessage(message) }
    }
}
