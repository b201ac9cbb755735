/*
 * Live room type enum with no constants, so values() is empty and no instance can exist.
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

/**
 * 直播间类型
 */
@Keep
public enum LiveRoomType {
    ;
}
