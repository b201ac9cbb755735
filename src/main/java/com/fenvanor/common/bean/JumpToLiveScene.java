/*
 * Where a live room is entered from: a home list cover or a PK opponent; each key is a Chinese
 * description.
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

@Keep
public enum JumpToLiveScene {
    FROM_HOME_LIST("首页直播封面进入"),
    FROM_PK("PK过程中通过对方之间进入");
    private final String key;

    JumpToLiveScene(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }
}
