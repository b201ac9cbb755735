/*
 * Stand-in for the NIM SDK's chat room service (live room chat): enter and leave a room, send a
 * text into it, and observe the texts of the rooms entered.
 */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;

public interface ChatRoomService {
    void enterChatRoom(String roomId);

    void exitChatRoom(String roomId);

    /** False when this account is not in the room. */
    boolean sendText(String roomId, String text);

    void observeReceiveMessage(Observer<ChatRoomMessage> observer, boolean register);
}
