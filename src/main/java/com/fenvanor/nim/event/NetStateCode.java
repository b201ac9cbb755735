/*
 * The network an online account is on, with the int code that travels in the online-state event
 * config.
 */
package com.fenvanor.nim.event;

public enum NetStateCode {
    Unknown(0),
    Wifi(1),
    Mobile(2);

    private final int value;

    NetStateCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Unknown codes count as Unknown. */
    public static NetStateCode fromValue(int value) {
        for (NetStateCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return Unknown;
    }
}
