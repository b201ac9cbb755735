/*
 * Share to a recent chat (/chat/share_recent_group, extras jsonParams, type, shareType): the
 * user's recent conversations, groups and people; a tap sends the shared content there as a
 * share card (a custom message of the share type carrying jsonParams) and closes the page.
 */
package com.fenvanor.chat.share

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.chat.R
import com.fenvanor.chat.adapter.SimpleRowAdapter
import com.fenvanor.chat.attachment.MsgGameShareAttachment
import com.fenvanor.chat.session.help.ConversationManager
import com.fenvanor.chat.session.help.MsgHelper
import com.fenvanor.chat.session.help.SessionHelper
import com.fenvanor.common.base.AppActivity
import com.fenvanor.ui.titlebar.TitleBar
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.uinfo.UserService
import toast.ToastUtils

@Route(path = "/chat/share_recent_group")
class ShareActivity : AppActivity() {

    private val types = HashMap<String, SessionTypeEnum>()
    private val adapter = SimpleRowAdapter { row -> share(row.id) }

    override fun getLayoutId(): Int = R.layout.chat_layout_simple_list

    override fun initView() {
        findViewById<TitleBar>(R.id.chat_list_title_bar)?.setTitle(getString(R.string.chat_share_to))
        val list = findViewById<RecyclerView>(R.id.chat_list_rv) ?: return
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        val teams = NIMClient.getService(TeamService::class.java)
        val users = NIMClient.getService(UserService::class.java)
        val rows = NIMClient.getService(MsgService::class.java)
            .queryRecentContactsBlock(null, QueryDirectionEnum.QUERY_OLD, 100).orEmpty()
            .filter { !MsgHelper.isSkipChat(it.contactId) && !MsgHelper.isSkipUser(it.contactId) && it.contactId != "f_visitor" }
            .sortedWith(compareByDescending<com.netease.nimlib.sdk.msg.model.RecentContact> { it.sessionType == SessionTypeEnum.Team }.thenByDescending { it.time })
            .map { recent ->
                types[recent.contactId] = recent.sessionType
                if (recent.sessionType == SessionTypeEnum.Team) {
                    val team = teams.queryTeamBlock(recent.contactId)
                    SimpleRowAdapter.Row(recent.contactId, team?.name, null, team?.icon)
                } else {
                    val user = users.getUserInfo(recent.contactId)
                    SimpleRowAdapter.Row(recent.contactId, user?.name, null, user?.avatar)
                }
            }
        adapter.setRows(rows)
        findViewById<View>(R.id.chat_list_empty_tv)?.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun share(sessionId: String) {
        val params = intent.getStringExtra("jsonParams") ?: return finish()
        val attachment = MsgGameShareAttachment(intent.getIntExtra("shareType", 0))
        attachment.tagMsg = params
        val type = types[sessionId] ?: SessionTypeEnum.P2P
        val message = ConversationManager.createCustomMessage(sessionId, type, attachment)
        MsgHelper.sendMessage(message, false, null).observe(this) { result ->
            if (result.errorCode == 200) {
                ToastUtils.showRes(R.string.chat_shared)
                finish()
            } else {
                SessionHelper.reportError(sessionId, result.errorCode, null)
            }
        }
    }
}
