/*
 * Stand-in for the NIM IM SDK: turns the JSON of a custom attachment back into an attachment.
 */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
