/*
 * The number of unread IM messages, as the IM service reports it for the messages tab badge.
 */
package com.fenvanor.common.bean;

public class MsgUnreadCount {
    public int unreadCount;

    public MsgUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public String toString() {
        return "MsgUnreadCount{unreadCount=" + unreadCount + "}";
    }
}
