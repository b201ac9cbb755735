/*
 * One row of a group list (GroupListFragment): the IM team id and the backend's group id, name,
 * avatar, member count, the last message with its time and the unread count. itemType is
 * TYPE_NORMAL for a group, TYPE_EMPTY for the placeholder row of an empty list.
 */
package com.fenvanor.chat.group.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class GroupListBean(override var itemType: Int = GroupListBeanKt.TYPE_NORMAL) : MultiItemEntity {
    var teamId: String? = null
    var groupId: String? = null
    var name: String? = null
    var avatar: String? = null
    var memberCount: Int = 0
    var content: String? = null
    var time: Long = 0
    var unreadCount: Int = 0
}
