/*
 * A love-tree notice in a chat (custom message); previewed as [Love tree]. It carries the event
 * its card shows.
 */
package com.fenvanor.chat.attachment;

import com.alibaba.fastjson.JSONObject;
import com.fenvanor.chat.bean.LoveTreeEventType;

public class LoveTreeAttachment extends CustomAttachment {
    private LoveTreeEventType eventType;

    public LoveTreeAttachment(int type) {
        super(type);
    }

    public LoveTreeEventType getEventType() {
        return eventType;
    }

    public void setEventType(LoveTreeEventType eventType) {
        this.eventType = eventType;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("eventType", eventType == null ? null : eventType.name());
        return data;
    }
}
