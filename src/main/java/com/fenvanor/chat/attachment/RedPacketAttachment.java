/*
 * A lucky pack sent in a chat (custom message); previewed as [Lucky Packs].
 */
package com.fenvanor.chat.attachment;

public class RedPacketAttachment extends CustomAttachment {
    public RedPacketAttachment(int type) {
        super(type);
    }
}
