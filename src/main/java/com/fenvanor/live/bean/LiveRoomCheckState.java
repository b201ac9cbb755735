/*
 * Where a room page's check of its room stands: asking, answered, failed, and whether the server
 * was told of the entry.
 */
package com.fenvanor.live.bean;

public enum LiveRoomCheckState {
    CHECKING, SUCCESS, FAIL, NOTIFY_SERVER_SUCCESS, NOTIFY_SERVER_FAIL
}
