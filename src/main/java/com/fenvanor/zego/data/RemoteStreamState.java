/*
 * State of a stream this device plays: state 0 means stopped, errorCode why (0 = no error).
 */
package com.fenvanor.zego.data;

public class RemoteStreamState {
    public final int state;
    public final int errorCode;

    public RemoteStreamState(int state, int errorCode) {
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
