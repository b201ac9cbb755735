/*
 * Stand-in for the NIM IM SDK: tells the other side of a session that a message was revoked.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class RevokeMsgNotification implements Serializable {
    /** Revoked by its sender in a P2P session. */
    public static final int TYPE_P2P = 1;
    /** Revoked in a team session. */
    public static final int TYPE_TEAM = 2;

    private final IMMessage message;
    private final String revokeAccount;
    private final String customInfo;
    private final int notificationType;

    public RevokeMsgNotification(IMMessage message, String revokeAccount, String customInfo, int notificationType) {
        this.message = message;
        this.revokeAccount = revokeAccount;
        this.customInfo = customInfo;
        this.notificationType = notificationType;
    }

    public IMMessage getMessage() {
        return message;
    }

    public String getRevokeAccount() {
        return revokeAccount;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public int getNotificationType() {
        return notificationType;
    }
}
