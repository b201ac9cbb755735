/*
 * An invitation to join a group (custom message); previewed as an invite.
 */
package com.fenvanor.chat.attachment;

public class TeamInviteAttachment extends CustomAttachment {
    public TeamInviteAttachment(int type) {
        super(type);
    }
}
