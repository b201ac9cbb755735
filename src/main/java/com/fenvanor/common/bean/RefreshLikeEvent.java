/*
 * Event posted on the EventBus after the user follows (isLike) or unfollows another user, so the
 * follow lists add or drop that user; roomId is set when it happened in a live room.
 */
package com.fenvanor.common.bean;

public class RefreshLikeEvent {
    public boolean isLike;
    public final String followedUserId;
    private final String roomId;

    public RefreshLikeEvent(boolean isLike, String followedUserId) {
        this(isLike, followedUserId, null);
    }

    public RefreshLikeEvent(boolean isLike, String followedUserId, String roomId) {
        this.isLike = isLike;
        this.followedUserId = followedUserId;
        this.roomId = roomId;
    }

    public String getFollowedUserId() {
        return followedUserId;
    }

    public String getRoomId() {
        return roomId;
    }
}
