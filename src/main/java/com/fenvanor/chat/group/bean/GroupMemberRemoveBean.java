/*
 * The "remove member" tile at the end of a group's member grid (owners and admins only); it
 * carries no data, its class alone picks the binder and the click action.
 */
package com.fenvanor.chat.group.bean;

public class GroupMemberRemoveBean {
}
