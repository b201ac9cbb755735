/*
 * State of the stream this device publishes: state 0 means stopped, errorCode why (0 = no error).
 */
package com.fenvanor.zego.data;

public class LocalStreamState {
    public final int state;
    public final int errorCode;

    public LocalStreamState(int state, int errorCode) {
        this.state = state;
        this.errorCode = errorCode;
    }

    public int getState() {
        return state;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
