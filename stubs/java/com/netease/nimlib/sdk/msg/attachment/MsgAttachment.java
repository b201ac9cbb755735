/*
 * Stand-in for the NIM IM SDK: the payload of a non-text message. toJson(true) is what the
 * in-memory store hands to the registered MsgAttachmentParser to build the receiver's copy.
 */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
