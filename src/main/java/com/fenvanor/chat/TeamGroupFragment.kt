/*
 * My groups (/chat/team): the group list of type 1, the groups the user is in with their last
 * message and unread count, the pinned ones first (a group's settings pin it: session event 2),
 * then the newest; a tap opens the group chat.
 */
package com.fenvanor.chat

import app.route.AppRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.chat.group.fragment.GroupListFragment
import com.fenvanor.chat.session.help.MsgHelper
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import session.SessionStore

@Route(path = "/chat/team")
class TeamGroupFragment : GroupListFragment() {

    override fun getListType(): Int = 1

    override fun isLoadMoreEnabled(): Boolean = false

    override fun initData() {
        super.initData()
        MsgHelper.sessionEvents().observe(this) { event ->
            if (event?.type != 2 || event.sessionTypeEnum != SessionTypeEnum.Team) return@observe
            SessionStore.setGroupTop(event.sessionId, event.value == 1)
            doRefresh(notifyAll = true, sort = true)
        }
    }

    override fun onItemClick(position: Int) {
        val item = items.getOrNull(position) ?: return
        item.teamId?.let { AppRouter.openGroupChatUnread(it, item.unreadCount) }
    }
}
