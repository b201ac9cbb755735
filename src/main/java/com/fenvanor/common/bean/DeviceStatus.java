/*
 * State of a seat's camera or microphone as the live room server reports it (0 closed, 1 open).
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

@Keep
public enum DeviceStatus {
    CLOSE(0), OPEN(1);

    private final int key;

    DeviceStatus(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    public static DeviceStatus getDeviceStatus(int key) {
        return key == OPEN.key ? OPEN : CLOSE;
    }
}
