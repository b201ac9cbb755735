/*
 * One result of a room page's check of its room: the state, and the error when it failed.
 */
package com.fenvanor.live.bean;

public class LiveRoomCheckData {
    private final LiveRoomCheckState state;
    private final int errorCode;
    private final String errorMsg;

    public LiveRoomCheckData(LiveRoomCheckState state, int errorCode, String errorMsg) {
        this.state = state;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public LiveRoomCheckState getState() { return state; }
    public int getErrorCode() { return errorCode; }
    public String getErrorMsg() { return errorMsg; }

    @Override
    public String toString() {
        return "LiveRoomCheckData{" + state + ", " + errorCode + ", " + errorMsg + "}";
    }
}
