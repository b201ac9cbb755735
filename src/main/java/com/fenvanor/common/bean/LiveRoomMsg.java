/*
 * A live-room chat-room payload (LiveRoomMsg) as the room's listeners receive it. The call's chat room
 * only passes it through; its fields come with the live-room screens that read them.
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

@Keep
public class LiveRoomMsg {
}
