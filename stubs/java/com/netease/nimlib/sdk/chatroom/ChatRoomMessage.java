/*
 * Stand-in for a NIM chat room message: the room, the sender's account and the text.
 */
package com.netease.nimlib.sdk.chatroom;

public class ChatRoomMessage {
    private final String roomId;
    private final String fromAccount;
    private final String content;

    public ChatRoomMessage(String roomId, String fromAccount, String content) {
        this.roomId = roomId;
        this.fromAccount = fromAccount;
        this.content = content;
    }

    public String getRoomId() { return roomId; }
    public String getFromAccount() { return fromAccount; }
    public String getContent() { return content; }
}
