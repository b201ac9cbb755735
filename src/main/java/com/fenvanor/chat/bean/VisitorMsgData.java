/*
 * A visitor event pushed over the socket (FAS_UPDATA): eventType 0 sets the messages badge,
 * 1 shows the visitors' total count, 2 names one visitor (id); total is the unread visitor count.
 */
package com.fenvanor.chat.bean;

import androidx.annotation.NonNull;

public class VisitorMsgData {
    private int eventType;
    private String id;
    private int total;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @NonNull
    @Override
    public String toString() {
        return "VisitorMsgData{eventType=" + eventType + ", id='" + id + "', total=" + total + "}";
    }
}
