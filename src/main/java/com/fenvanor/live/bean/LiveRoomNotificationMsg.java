/*
 * The envelope of a live room notice sent through IM: a numeric type and its payload as JSON text.
 */
package com.fenvanor.live.bean;

import androidx.annotation.Keep;

@Keep
public class LiveRoomNotificationMsg {
    private int type;
    private String msg;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
