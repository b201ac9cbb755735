/*
 * A shared live room (custom message); previewed as [Live].
 */
package com.fenvanor.chat.attachment;

public class ShareLiveRoomAttachment extends CustomAttachment {
    public ShareLiveRoomAttachment(int type) {
        super(type);
    }
}
