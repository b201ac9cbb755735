/*
 * Tells the user why a chat message failed: reportError shows the message given, or the text for
 * the IM error code (not a friend, blocked, muted, too frequent, no network); success codes
 * (0 and 200) say nothing. Also gives a group (IM team) as LiveData that follows its updates, and
 * the server-side group id a team stands for, and one member of a team the same way.
 */
package com.fenvanor.chat.session.help

import androidx.lifecycle.LiveData
import com.alibaba.fastjson.JSON
import com.fenvanor.base.application.BaseApplication
import com.fenvanor.chat.R
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.team.TeamServiceObserver
import com.netease.nimlib.sdk.team.model.Team
import com.netease.nimlib.sdk.team.model.TeamMember
import toast.ToastUtils

object SessionHelper {

    @JvmStatic
    fun handleSendFailure(sessionId: String?, errorCode: Int, errorMsg: String?) = reportError(sessionId, errorCode, errorMsg)

    @JvmStatic
    fun reportError(sessionId: String?, errorCode: Int, errorMsg: String?) {
        if (errorCode == 0 || errorCode == 200) return
        if (!errorMsg.isNullOrEmpty()) { ToastUtils.showText(errorMsg); return }
        val res = when (errorCode) {
            7101 -> R.string.chat_msg_in_blacklist
            802 -> R.string.chat_team_member_mute_state
            803 -> R.string.chat_team_not_member
            416 -> R.string.chat_msg_too_frequent
            415, 408, -1 -> R.string.not_network
            else -> R.string.chat_msg_send_failed
        }
        ToastUtils.showText(BaseApplication.getInstance().getString(res))
    }

    /**
     * The team with this id: queried once when first observed, then set again on every update the
     * IM service reports for it, for as long as someone observes it.
     */
    @JvmStatic
    fun observeTeam(teamId: String?): LiveData<Team> = object : LiveData<Team>() {
        private val updates = Observer<List<Team>> { teams ->
            teams?.firstOrNull { it.id == teamId }?.let { value = it }
        }

        override fun onActive() {
            NIMClient.getService(TeamServiceObserver::class.java).observeTeamUpdate(updates, true)
            if (value == null && !teamId.isNullOrEmpty()) {
                NIMClient.getService(TeamService::class.java).queryTeam(teamId)
                    .setCallback(object : RequestCallbackWrapper<Team>() {
                        override fun onResult(code: Int, result: Team?, exception: Throwable?) {
                            if (result != null && value == null) value = result
                        }
                    })
            }
        }

        override fun onInactive() {
            NIMClient.getService(TeamServiceObserver::class.java).observeTeamUpdate(updates, false)
        }
    }

    /**
     * The backend's id of the group a team stands for: the "groupId" the backend wrote into the
     * team's server extension, or, where it wrote none, the team id itself, which the backend uses
     * for the groups it keeps. Empty for no team.
     */
    @JvmStatic
    fun getServerGroupId(team: Team?): String {
        if (team == null) return ""
        val ext = team.extServer
        if (!ext.isNullOrEmpty()) {
            val id = runCatching { JSON.parseObject(ext)?.getString("groupId") }.getOrNull()
            if (!id.isNullOrEmpty()) return id
        }
        return team.id ?: ""
    }

    /** The account's membership of the team, following the updates the IM service reports for it. */
    @JvmStatic
    fun getTeamMember(teamId: String, account: String?): LiveData<TeamMember> = object : LiveData<TeamMember>() {
        private val updates = Observer<List<TeamMember>> { members ->
            members?.firstOrNull { it.tid == teamId && it.account == account }?.let { value = it }
        }

        override fun onActive() {
            NIMClient.getService(TeamServiceObserver::class.java).observeMemberUpdate(updates, true)
            if (value == null && !account.isNullOrEmpty()) {
                NIMClient.getService(TeamService::class.java).queryTeamMember(teamId, account)
                    .setCallback(object : RequestCallbackWrapper<TeamMember>() {
                        override fun onResult(code: Int, result: TeamMember?, exception: Throwable?) {
                            if (result != null && value == null) value = result
                        }
                    })
            }
        }

        override fun onInactive() {
            NIMClient.getService(TeamServiceObserver::class.java).observeMemberUpdate(updates, false)
        }
    }
}
