/*
 * Discover groups (/chat/team_all): the group list of type 0, the groups the backend offers,
 * paged as the list is scrolled to its end; a tap opens the group's details, where the user can
 * join or ask to.
 */
package com.fenvanor.chat.group.fragment

import app.route.AppRouter
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/chat/team_all")
class RecommendGroupListFragment : GroupListFragment() {

    override fun getListType(): Int = 0

    override fun onItemClick(position: Int) {
        items.getOrNull(position)?.groupId?.let { AppRouter.openGroupDetail(it) }
    }
}
