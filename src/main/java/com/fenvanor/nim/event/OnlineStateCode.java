/*
 * The online state an account shows to others: online, busy or offline, with the int code that
 * travels in the online-state event config.
 */
package com.fenvanor.nim.event;

public enum OnlineStateCode {
    Online(0),
    Busy(1),
    Offline(2);

    private final int value;

    OnlineStateCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Unknown codes count as offline. */
    public static OnlineStateCode fromValue(int value) {
        for (OnlineStateCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return Offline;
    }
}
