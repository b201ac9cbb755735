/*
 * A live-room payload (LiveLinkMicBean) carried by LiveRoomTimelyMsg. The call's chat room only passes the
 * message through; its fields come with the live-room screens that read them.
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class LiveLinkMicBean implements Serializable {
    private String channelName;
    private String userId;
    private int count;
    private boolean waitAccept;

    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public boolean getWaitAccept() { return waitAccept; }
    public void setWaitAccept(boolean waitAccept) { this.waitAccept = waitAccept; }
}
