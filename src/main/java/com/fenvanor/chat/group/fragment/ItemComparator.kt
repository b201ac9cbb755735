/*
 * Order of the user's own groups in GroupListFragment: the group with the newest message first,
 * groups without messages after them in their order.
 */
package com.fenvanor.chat.group.fragment

import com.fenvanor.chat.group.bean.GroupListBean

class ItemComparator : Comparator<GroupListBean> {
    override fun compare(a: GroupListBean, b: GroupListBean): Int = b.time.compareTo(a.time)
}
