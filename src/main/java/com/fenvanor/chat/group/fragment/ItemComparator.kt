/*
 * Order of the user's own groups in GroupListFragment: the groups pinned to the top first (the
 * session store's group pins), then the group with the newest message first, groups without messages
 * after them in their order.
 */
package com.fenvanor.chat.group.fragment

import com.fenvanor.chat.group.bean.GroupListBean
import session.SessionStore

class ItemComparator : Comparator<GroupListBean> {
    override fun compare(a: GroupListBean, b: GroupListBean): Int =
        compareByDescending<GroupListBean> { SessionStore.isGroupTop(it.teamId) }.thenByDescending { it.time }.compare(a, b)
}
