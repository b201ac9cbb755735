/*
 * A love-tree notice in a chat (custom message); previewed as [Love tree].
 */
package com.fenvanor.chat.attachment;

public class LoveTreeAttachment extends CustomAttachment {
    public LoveTreeAttachment(int type) {
        super(type);
    }
}
