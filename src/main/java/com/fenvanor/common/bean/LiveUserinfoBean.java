/*
 * A live-room payload (LiveUserinfoBean) carried by LiveRoomTimelyMsg. The call's chat room only passes the
 * message through; its fields come with the live-room screens that read them.
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class LiveUserinfoBean implements Serializable {
    private String userId;
    private String nickname;
    private String avatar;
    private String channelName;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
}
