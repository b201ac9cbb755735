/*
 * A user found in a group by a check of users against it (the forward and invite pickers): the
 * user's id.
 */
package com.fenvanor.chat.bean

class GroupMemberBean {
    var userId: String? = null
}
