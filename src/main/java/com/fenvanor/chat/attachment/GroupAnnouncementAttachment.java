/*
 * A group announcement with its text (custom message); the preview is the announcement.
 */
package com.fenvanor.chat.attachment;

import com.alibaba.fastjson.JSONObject;

public class GroupAnnouncementAttachment extends CustomAttachment {
    private String announcement;

    public GroupAnnouncementAttachment(int type) {
        super(type);
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("announcement", announcement);
        return data;
    }
}
