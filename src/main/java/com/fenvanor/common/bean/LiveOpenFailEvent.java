/*
 * Event posted when going live was refused: the server's status (live_no_auth, live_blocked,
 * live_need_avatar_auth, liveNeedSetAvatar, ...) and its message.
 */
package com.fenvanor.common.bean;

public class LiveOpenFailEvent {
    public String status;
    public String msg;

    public LiveOpenFailEvent(String status, String msg) {
        this.status = status;
        this.msg = msg;
    }
}
