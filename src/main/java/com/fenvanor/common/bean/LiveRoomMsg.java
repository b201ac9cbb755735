/*
 * A live-room chat-room payload (LiveRoomMsg) as the room's listeners receive it. The call's chat room
 * only passes it through; its fields come with the live-room screens that read them.
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

@Keep
public class LiveRoomMsg {
    /** The kind of line in the room chat (0 a user's text, 4 a notice). */
    public int mItemType;
    public String userId;
    /** The sender's name as the room shows it. */
    public String nickname;
    public String content;

    @Override
    public String toString() {
        return "LiveRoomMsg{type=" + mItemType + ", userId=" + userId + ", content=" + content + "}";
    }
}
