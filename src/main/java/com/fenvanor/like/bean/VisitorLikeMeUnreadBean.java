/*
 * The unread counts of the "liked me" and visitors pages, as the follow-unread path answers them:
 * how many users followed this user and how many visited since the pages were last seen.
 */
package com.fenvanor.like.bean;

public class VisitorLikeMeUnreadBean {
    private int followedCount;
    private int visitedCount;

    public int getFollowedCount() {
        return followedCount;
    }

    public void setFollowedCount(int followedCount) {
        this.followedCount = followedCount;
    }

    public int getVisitedCount() {
        return visitedCount;
    }

    public void setVisitedCount(int visitedCount) {
        this.visitedCount = visitedCount;
    }
}
