/*
 * Scenes in which a gift is sent in a live room: normal broadcast, during PK, or during a mic
 * link; each key is a Chinese description.
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

@Keep
public enum GiftGivingScene {
    LIVE_NORMAL("主播正常直播时送礼(无PK，连麦)"),
    LIVE_PK("主播PK时送礼"),
    LIVE_MIC("主播连麦时送礼");
    private final String key;

    GiftGivingScene(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }

}
