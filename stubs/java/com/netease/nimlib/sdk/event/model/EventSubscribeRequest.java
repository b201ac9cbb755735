/*
 * Stand-in for the NIM IM SDK: a request to hear one event type from some publishers for a
 * while (expiry in seconds), optionally with their current values at once.
 */
package com.netease.nimlib.sdk.event.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventSubscribeRequest implements Serializable {
    private int eventType;
    private List<String> publishers = new ArrayList<>();
    private long expiry;
    private boolean syncCurrentValue;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public List<String> getPublishers() {
        return publishers;
    }

    public void setPublishers(List<String> publishers) {
        this.publishers = publishers;
    }

    public long getExpiry() {
        return expiry;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public boolean isSyncCurrentValue() {
        return syncCurrentValue;
    }

    public void setSyncCurrentValue(boolean syncCurrentValue) {
        this.syncCurrentValue = syncCurrentValue;
    }
}
