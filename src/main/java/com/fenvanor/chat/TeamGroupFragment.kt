/*
 * My groups (/chat/team): the group list of type 1, the groups the user is in with their last
 * message and unread count, the newest first; a tap opens the group chat.
 */
package com.fenvanor.chat

import app.route.AppRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.chat.group.fragment.GroupListFragment

@Route(path = "/chat/team")
class TeamGroupFragment : GroupListFragment() {

    override fun getListType(): Int = 1

    override fun isLoadMoreEnabled(): Boolean = false

    override fun onItemClick(position: Int) {
        val item = items.getOrNull(position) ?: return
        item.teamId?.let { AppRouter.openGroupChatUnread(it, item.unreadCount) }
    }
}
