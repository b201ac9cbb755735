/*
 * Enumerates the scenes where gifts are used, each carrying a fixed integer code from 1 to 5, read
 * through getValue.
 */
package com.fenvanor.gifts.bean;

import androidx.annotation.Keep;

/**
 * Description：礼物的使用场景
 */
@Keep
public enum GiftsScenes {

    CHAT(1),//陌生人聊天页
    VIDEO_CALL(2), //视频通聊页
    CHAT_TEAM(3),//群聊聊天页
    LIVE_BROADCAST(4),//直播间
    LIVE_WISH_LIST(5);//心愿清单

    private final int value;

    GiftsScenes(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
