/*
 * A call as the backend describes it, both in the /im/media/call answer (caller) and in the
 * 600/700 invite message (receiver): channel, vendor, own RTC identity, the other user, scene,
 * countdowns, coin state and the recharge prompt fields of the 400 message.
 */
package com.fenvanor.common.bean.chat.bean;

import androidx.annotation.Keep;

@Keep
public class CallRespData {
    public String channelName;
    public int vendor;
    public long rtcUid;
    public String token;
    public String streamId;
    public String chatRoomId;
    /** 2 voice, 3 video. */
    public int type;
    /** 0 normal, 1/2 speed dating ice-breaking, 3 answered with countdown, 4 ice-breaking joined. */
    public int scene;
    public int coin;
    public int coinStatus;
    public int countdown;
    public int minKeepalive;
    /** True when this side only joins a call that is already set up. */
    public boolean join;
    public Boolean canSetDisturb;
    public int disturbInterval;
    public int style;
    public CallUserInfo other;
    /** Recharge prompt (type 400): "true" opens VIP first. */
    public String vipFirst;
    public String status;
    public int second;
    public int chatType;

    @Override
    public String toString() {
        return "CallRespData{channelName=" + channelName + ", vendor=" + vendor + ", type=" + type
                + ", scene=" + scene + ", join=" + join + ", other=" + other + "}";
    }
}
