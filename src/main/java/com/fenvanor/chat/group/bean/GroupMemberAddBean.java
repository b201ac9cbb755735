/*
 * The "add member" tile at the end of a group's member grid; it carries no data, its class alone
 * picks the binder and the click action.
 */
package com.fenvanor.chat.group.bean;

public class GroupMemberAddBean {
}
