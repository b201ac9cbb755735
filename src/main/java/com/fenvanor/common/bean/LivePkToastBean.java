/*
 * A PK notice for the host (invite refused, random match, blacklisted): the room it concerns and
 * the text to show.
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

@Keep
public class LivePkToastBean {
    private String channelName;
    private String msg;

    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }

    @Override
    public String toString() {
        return "LivePkToastBean{channelName=" + channelName + ", msg=" + msg + "}";
    }
}
