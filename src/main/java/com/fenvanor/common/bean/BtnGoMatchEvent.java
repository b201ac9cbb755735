/*
 * Event posted on the EventBus to ask the home tab to open quick matching; isAutoOpen says
 * whether matching starts at once (the free-match prompt asked for it).
 */
package com.fenvanor.common.bean;

public class BtnGoMatchEvent {
    public boolean isAutoOpen;

    public BtnGoMatchEvent() {
    }

    public BtnGoMatchEvent(boolean isAutoOpen) {
        this.isAutoOpen = isAutoOpen;
    }
}
