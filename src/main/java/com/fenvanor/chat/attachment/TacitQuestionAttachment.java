/*
 * A tacit-understanding question in a chat (custom message); previewed as a Q&A.
 */
package com.fenvanor.chat.attachment;

public class TacitQuestionAttachment extends CustomAttachment {
    public TacitQuestionAttachment(int type) {
        super(type);
    }
}
