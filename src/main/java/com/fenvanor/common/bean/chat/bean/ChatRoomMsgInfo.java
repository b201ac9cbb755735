/*
 * One text of the in-call chat room: who sent it, the text, whether this device sent it and its
 * translation once the translator answers.
 */
package com.fenvanor.common.bean.chat.bean;

import androidx.annotation.Keep;

@Keep
public class ChatRoomMsgInfo {
    public String msgUUid;
    public String sessionId;
    public String fromAccount;
    public String avatar;
    public String content;
    public String translateResult;
    public boolean sendOutMsg;
}
