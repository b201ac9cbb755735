/*
 * Which RTC vendor carries a call, as the backend names it by number in the call answer.
 */
package com.fenvanor.common.bean.chat.bean;

public enum VendorType {
    NONE(0),
    AGORA(1),
    ZEGO(2);

    public final int value;

    VendorType(int value) {
        this.value = value;
    }

    /** The vendor with that number; NONE for a number no vendor has. */
    public static VendorType getVendorType(int value) {
        for (VendorType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NONE;
    }
}
