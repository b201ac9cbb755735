/*
 * One of the asked users who is already a member of the group (estimateGroupUserPath).
 */
package com.fenvanor.chat.bean

class GroupMemberBean {
    var userId: String? = null
}
