/*
 * A host page for the chat area's smaller pages (/chat/share, extras type, jsonParams,
 * shareType): by type it shows a chat's settings (pin to top, report), or a group invitation a
 * user received in a chat (join the group, then open its chat), or a group found by a search or in
 * Discover that the user is not in yet (the same join step; a private group is asked to join), or the forward page of a message (extra message),
 * or a group's red packet page, or the mute and admin actions on one of its members. The static
 * starters fill the extras.
 */
package com.fenvanor.chat

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.http.callback.RequestCallback2
import app.route.AppRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.fenvanor.chat.group.bean.GroupDetailBean
import com.fenvanor.chat.group.fragment.RedPacketFragment
import com.fenvanor.chat.group.fragment.TeamManagerFragment
import com.fenvanor.chat.session.fragment.ChatSettingsFragment
import com.fenvanor.chat.session.fragment.MsgForwardFragment
import com.fenvanor.common.base.AppActivity
import com.fenvanor.common.http.model.HttpData
import com.netease.nimlib.sdk.msg.model.IMMessage
import http.HttpClient
import request.HttpRequestBuilder
import toast.ToastUtils

@Route(path = "/chat/share")
class MsgCommActivity : AppActivity() {

    override fun getLayoutId(): Int = R.layout.chat_activity_msg_comm

    override fun initView() {
        val params = intent.getStringExtra(KEY_PARAMS)?.let { runCatching { JSONObject.parseObject(it) }.getOrNull() } ?: JSONObject()
        when (intent.getIntExtra(KEY_TYPE, 0)) {
            TYPE_CHAT_SETTING -> {
                val sessionId = params.getString("session_id") ?: return finish()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.chat_msg_comm_container_fl, ChatSettingsFragment.newInstance(sessionId))
                    .commitNow()
            }
            TYPE_TEAM_INVITE -> showTeamInvite(params.getString("app_team_id"), params.getString("from_id"), params.getString("team_name"))
            TYPE_FORWARD -> supportFragmentManager.beginTransaction()
                .replace(R.id.chat_msg_comm_container_fl, MsgForwardFragment.newInstance(intent.getSerializableExtra(KEY_MESSAGE)))
                .commitNow()
            TYPE_GROUP_JOIN -> showTeamInvite(params.getString("app_team_id"), null, params.getString("team_name"),
                R.string.chat_search_group_join_text, params.getString("nim_team_id"), params.getIntValue("join_mode") == 1)
            TYPE_RED_PACKET -> show(RedPacketFragment.newInstance(params.getString("team_id"), params.getBooleanValue("team_mode")))
            TYPE_TEAM_MANAGER -> show(TeamManagerFragment.newInstance(params.getString("team_id"), params.getString("user_id")))
            else -> finish()
        }
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.chat_msg_comm_container_fl, fragment).commitNow()
    }

    /**
     * The invitation: Join asks the backend to add the user to the group, then opens its chat. A
     * private group (ask) takes a join request instead, which waits in its owner's request list.
     */
    private fun showTeamInvite(appTeamId: String?, fromId: String?, teamName: String?,
                               textId: Int = R.string.chat_team_invite_text, nimTeamId: String? = null, ask: Boolean = false) {
        if (appTeamId.isNullOrEmpty()) { finish(); return }
        findViewById<View>(R.id.chat_msg_comm_invite_ll)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.chat_msg_comm_invite_tv)?.text = getString(if (ask) R.string.chat_group_apply_text else textId, teamName ?: appTeamId)
        findViewById<View>(R.id.chat_msg_comm_join_tv)?.setOnClickListener {
            if (ask) {
                HttpClient.request(this, HttpRequestBuilder.create("/im/group/apply").param("groupId", appTeamId), true, true,
                    object : RequestCallback2<HttpData<Any>> {
                        override fun onSuccess(data: HttpData<Any>?) { ToastUtils.showRes(R.string.chat_group_apply_sent); finish() }
                    })
                return@setOnClickListener
            }
            HttpClient.request(this, HttpRequestBuilder.create("/im/group/join").param("groupId", appTeamId).param("inviterId", fromId),
                true, true, object : RequestCallback2<HttpData<Any>> {
                    override fun onSuccess(data: HttpData<Any>?) {
                        AppRouter.openGroupChat(nimTeamId ?: appTeamId)
                        finish()
                    }
                })
        }
    }

    companion object {
        const val KEY_TYPE = "type"
        const val KEY_PARAMS = "jsonParams"
        const val KEY_SHARE_TYPE = "shareType"
        const val TYPE_CHAT_SETTING = 1
        const val TYPE_TEAM_INVITE = 2
        const val TYPE_GROUP_JOIN = 3
        const val TYPE_FORWARD = 4
        const val KEY_MESSAGE = "message"
        const val TYPE_RED_PACKET = 5
        const val TYPE_TEAM_MANAGER = 6

        private fun start(context: Context, type: Int, params: JSONObject) {
            val intent = Intent(context, MsgCommActivity::class.java)
                .putExtra(KEY_TYPE, type)
                .putExtra(KEY_PARAMS, params.toJSONString())
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startChatSetting(context: Context, sessionId: String?) {
            if (sessionId.isNullOrEmpty()) return
            start(context, TYPE_CHAT_SETTING, JSONObject().fluentPut("session_id", sessionId))
        }

        /** A group the user is not in yet (found by a search or in Discover): join it, then open its chat (nimTeamId). */
        @JvmStatic
        fun start(context: Context, nimTeamId: String, teamId: String, detail: GroupDetailBean) {
            start(context, TYPE_GROUP_JOIN, JSONObject().fluentPut("nim_team_id", nimTeamId).fluentPut("app_team_id", teamId)
                .fluentPut("team_name", detail.name?.takeIf { it.isNotEmpty() }).fluentPut("join_mode", detail.joinMode))
        }

        /** The forward page of a chat message. */
        @JvmStatic
        fun startForward(context: Context, message: IMMessage) {
            context.startActivity(Intent(context, MsgCommActivity::class.java).putExtra(KEY_TYPE, TYPE_FORWARD).putExtra(KEY_MESSAGE, message))
        }

        @JvmStatic
        fun startTeamInvite(context: Context, teamName: String?, appTeamId: String, fromId: String) {
            start(context, TYPE_TEAM_INVITE, JSONObject().fluentPut("team_name", teamName?.takeIf { it.isNotEmpty() })
                .fluentPut("app_team_id", appTeamId).fluentPut("from_id", fromId))
        }

        /** The red packet page for a group chat (teamId, the IM team): split shares, or one chosen member. */
        @JvmStatic
        fun startRedPacket(context: Context, teamId: String, teamMode: Boolean) {
            start(context, TYPE_RED_PACKET, JSONObject().fluentPut("team_id", teamId).fluentPut("team_mode", teamMode))
        }

        /** Mute and admin actions on one member (userId) of a group (teamId, the IM team). */
        @JvmStatic
        fun startTeamManager(context: Context, teamId: String, userId: String) {
            start(context, TYPE_TEAM_MANAGER, JSONObject().fluentPut("team_id", teamId).fluentPut("user_id", userId))
        }
    }
}
