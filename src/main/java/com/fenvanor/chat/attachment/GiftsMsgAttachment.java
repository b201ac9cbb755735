/*
 * A gift sent in a chat (custom message); the conversation list previews it as a gift.
 */
package com.fenvanor.chat.attachment;

public class GiftsMsgAttachment extends CustomAttachment {
    public GiftsMsgAttachment(int type) {
        super(type);
    }
}
