/*
 * A picture that can be viewed only once (custom message); previewed as a picture.
 */
package com.fenvanor.chat.attachment;

public class OnlyOnceMsgAttachment extends CustomAttachment {
    public OnlyOnceMsgAttachment(int type) {
        super(type);
    }
}
