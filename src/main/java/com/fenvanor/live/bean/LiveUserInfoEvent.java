/*
 * Event posted on the EventBus to show a user's info panel in a live room.
 */
package com.fenvanor.live.bean;

public class LiveUserInfoEvent {
    public final String userId;
    public final String roomId;

    public LiveUserInfoEvent(String userId, String roomId) {
        this.userId = userId;
        this.roomId = roomId;
    }
}
