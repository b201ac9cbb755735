/*
 * An invitation to join a group (custom message); previewed as an invite.
 */
package com.fenvanor.chat.attachment;

import com.alibaba.fastjson.JSONObject;

public class TeamInviteAttachment extends CustomAttachment {
    /** Custom message type of a group invitation. */
    public static final int TYPE = 1500;

    /** The group invited to, and its name. */
    private String groupId;
    private String groupName;

    public TeamInviteAttachment(int type) {
        super(type);
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("groupId", groupId);
        data.put("groupName", groupName);
        return data;
    }
}
