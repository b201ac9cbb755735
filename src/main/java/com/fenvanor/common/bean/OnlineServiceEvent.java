/*
 * Event asking the main screen to open the online service: type 1 from a page, any other type
 * after a payment failed (the customer-service tip).
 */
package com.fenvanor.common.bean;

public class OnlineServiceEvent {
    private final int type;

    public OnlineServiceEvent() {
        this(0);
    }

    public OnlineServiceEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
