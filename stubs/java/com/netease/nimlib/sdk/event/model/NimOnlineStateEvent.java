/*
 * Stand-in for the NIM IM SDK: the built-in online-state event. The in-memory store publishes
 * value LOGIN when an account signs in and LOGOUT when it signs out; an account may publish its
 * own MODIFY_EVENT_CONFIG events carrying a config text.
 */
package com.netease.nimlib.sdk.event.model;

public final class NimOnlineStateEvent {
    public static final int EVENT_TYPE = 1;

    public static final int LOGIN = 1;
    public static final int LOGOUT = 2;
    public static final int DISCONNECT = 3;
    /** A custom online-state value published by the account itself, with a config text. */
    public static final int MODIFY_EVENT_CONFIG = 10001;

    private NimOnlineStateEvent() {
    }

    public static boolean isOnlineStateEvent(Event event) {
        return event != null && event.getEventType() == EVENT_TYPE;
    }
}
