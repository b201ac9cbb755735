/*
 * Distinct integer codes 1 to 7 for the actions a dialog item can trigger, from forwarding a
 * message to sending single or group red packets.
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

@Keep
public final class DialogItemDataKt {
    public static final int TYPE_FORWARD_MSG = 1;
    public static final int TYPE_DOWNLOAD_PIC = 2;
    public static final int TYPE_CLEAR_UNREAD_COUNT = 3;
    public static final int TYPE_DEL_RECENT_CONTACT = 4;
    public static final int TYPE_SEARCH = 5;
    public static final int TYPE_SINGLE_RED_PACKET = 6;
    public static final int TYPE_GROUP_RED_PACKET = 7;
}
