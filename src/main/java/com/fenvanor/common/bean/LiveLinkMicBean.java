/*
 * A live-room payload (LiveLinkMicBean) carried by LiveRoomTimelyMsg. The call's chat room only passes the
 * message through; its fields come with the live-room screens that read them.
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class LiveLinkMicBean implements Serializable {
}
