/*
 * Mutable snapshot of a live room's timely state: channel, popularity, coin total, audience count,
 * mic users, owner and top users. The counters are boxed Integers, so they are null when not set,
 * and stateSeq starts at -1.
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 及时信息类
 */

@Keep
public final class LiveRoomTimelyMsg {

    private String channelName;//房间channel
    private Integer hot;//房间人气
    private String liveId;
    /**
     * Lists are stored with wildcard types so the setters accept lists of any subtype; getMicList
     * and getTopUsers return them through an unchecked cast to the base element type.
     */
    private List<? extends MicUserBean> micList;
    private LiveLinkMicBean ownerInfo;
    private int stateSeq = -1;
    private List<? extends LiveUserinfoBean> topUsers;
    private Integer totalCoin;//直播间态度总额
    private Integer userCount;//直播间人数

    public final String getChannelName() {
        return channelName;
    }

    public final Integer getHot() {
        return hot;
    }

    public final String getLiveId() {
        return liveId;
    }

    public final List<MicUserBean> getMicList() {
        // Returns the stored list object itself, not a copy, so changes to it show up in this
        // message.
        return (List<MicUserBean>) micList;
    }

    public final LiveLinkMicBean getOwnerInfo() {
        return ownerInfo;
    }

    public final int getStateSeq() {
        return stateSeq;
    }

    public final List<LiveUserinfoBean> getTopUsers() {
        return (List<LiveUserinfoBean>) topUsers;
    }

    public final Integer getTotalCoin() {
        return totalCoin;
    }

    public final Integer getUserCount() {
        return userCount;
    }

    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public final void setHot(Integer hot) {
        this.hot = hot;
    }

    public final void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /**
     * Keeps the given list by reference; null is stored as is.
     */
    public final void setMicList(List<? extends MicUserBean> micList) {
        this.micList = micList;
    }

    public final void setOwnerInfo(LiveLinkMicBean ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    public final void setStateSeq(int stateSeq) {
        this.stateSeq = stateSeq;
    }

    public final void setTopUsers(List<? extends LiveUserinfoBean> topUsers) {
        this.topUsers = topUsers;
    }

    public final void setTotalCoin(Integer totalCoin) {
        this.totalCoin = totalCoin;
    }

    public final void setUserCount(Integer userCount) {
        this.userCount = userCount;
    }
}
