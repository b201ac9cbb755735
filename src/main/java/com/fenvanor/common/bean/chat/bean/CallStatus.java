/*
 * The state of the one call a device can have: none, ringing/waiting for the other side, or on.
 */
package com.fenvanor.common.bean.chat.bean;

public enum CallStatus {
    IDLE,
    WAITING,
    CALLING
}
