/*
 * Stand-in for the NIM IM SDK: per-message switches. The in-memory store reads enableUnreadCount
 * (whether the message raises the receiver's unread count) and enableHistory.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enableHistory = true;
    public boolean enableRoaming = true;
    public boolean enablePush = true;
    public boolean enableUnreadCount = true;
}
