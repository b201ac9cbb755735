/*
 * Live room event kinds, each with an int key from 0 to 4 returned by getKey; keys are stored
 * explicitly, so they stay the same if constants are reordered.
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

@Keep
public enum LiveRoomEventType {
    LINK_MIC_SWITCH_CAMERA(0),
    LINK_MIC_OWNER_SWITCH_MIC(1),

    LIVE_ROOM_END(2),

    LINK_MIC_EVENT(3),

    LINK_PK_EVENT(4);
    private final int key;

    LiveRoomEventType(int key) {
        this.key = key;
    }

    public final int getKey() {
        return key;
    }
}
