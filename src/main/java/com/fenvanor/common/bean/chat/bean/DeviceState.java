/*
 * State of a camera in a call: open, closed by its owner, or muted (stream kept, picture off).
 */
package com.fenvanor.common.bean.chat.bean;

public enum DeviceState {
    OPEN_STATE,
    CLOSE_STATE,
    MUTE_STATE
}
