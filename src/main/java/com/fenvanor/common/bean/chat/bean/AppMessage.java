/*
 * Envelope of the app's custom IM and socket messages: a numeric type (600/700 call invite,
 * 601 hangup, 400 recharge check, 750 violation, ...) and its payload, a JSON string in msg.
 */
package com.fenvanor.common.bean.chat.bean;

import androidx.annotation.Keep;

@Keep
public class AppMessage {
    public int type;
    public String msg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "AppMessage{type=" + type + ", msg=" + msg + "}";
    }
}
