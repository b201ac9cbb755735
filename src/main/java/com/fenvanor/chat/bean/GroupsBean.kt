/*
 * One group in a group search or a group list: the backend id, the IM team id (imId), its name,
 * avatar and member count. selected marks the group picked in the share list.
 */
package com.fenvanor.chat.bean

class GroupsBean {
    var id: String? = null
    var imId: String? = null
    var name: String? = null
    var avatar: String? = null
    var memberCount: Int = 0
    var selected: Boolean = false
}
