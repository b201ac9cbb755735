/*
 * Lists the two ways a gift can be displayed: backpack and normal.
 */
package com.fenvanor.gifts.bean;

import androidx.annotation.Keep;

/**
 * description：礼物显示的类型
 */
@Keep
public enum GiftType {
    BACKPACK, NORMAL
}
