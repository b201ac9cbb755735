/*
 * The number of unread moments notices (likes, comments) of the signed-in user, for the moments
 * tab badge.
 */
package com.fenvanor.moments.entity;

public class MomentsNoticeUnreadEntity {
    public int unread;

    public int getUnread() {
        return unread;
    }
}
