/*
 * A live room as the server answers it (/im/live/on, /im/live/info and room notices): channel,
 * live id, chat room, RTC token, host, status (1 live), the state sequence number, and the users
 * on the mic and PK lists.
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Keep marks this class and its members to be kept, neither removed nor renamed, when the app's
 * code is shrunk.
 */
@Keep
public class LiveDataResp {
    private String channelName;
    private String liveId;
    private String chatRoomId;
    private String token;
    private String userId;
    private String nickname;
    private String avatar;
    /**
     * Plain int, so a reply without a status leaves it at 0, which differs from the live value 1.
     */
    private int status;
    /**
     * Also 0 when absent. This is separate from LiveRoomData's own stateSeq, which starts at -1,
     * so carrying the value over is a step the caller must take.
     */
    private int stateSeq;
    private String pkStreamId;
    /**
     * Either list stays null when the reply omits it, so readers must check for null before
     * iterating.
     */
    private List<MicUserBean> micList;
    private List<MicUserBean> pkList;

    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public String getLiveId() { return liveId; }
    public void setLiveId(String liveId) { this.liveId = liveId; }
    public String getChatRoomId() { return chatRoomId; }
    public void setChatRoomId(String chatRoomId) { this.chatRoomId = chatRoomId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getStateSeq() { return stateSeq; }
    public void setStateSeq(int stateSeq) { this.stateSeq = stateSeq; }
    public String getPkStreamId() { return pkStreamId; }
    public void setPkStreamId(String pkStreamId) { this.pkStreamId = pkStreamId; }
    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<MicUserBean> getMicList() { return micList; }
    public void setMicList(List<MicUserBean> micList) { this.micList = micList; }
    public List<MicUserBean> getPkList() { return pkList; }
    public void setPkList(List<MicUserBean> pkList) { this.pkList = pkList; }
}
