/*
 * A stream in an RTC room: its id and the RTC user id that publishes it.
 */
package com.fenvanor.zego.data;

public class ZegoStreamData {
    public final String streamID;
    public final String userID;

    public ZegoStreamData(String streamID, String userID) {
        this.streamID = streamID;
        this.userID = userID;
    }

    public String getStreamID() {
        return streamID;
    }

    public String getUserID() {
        return userID;
    }

    @Override
    public String toString() {
        return "ZegoStreamData{streamID=" + streamID + ", userID=" + userID + "}";
    }
}
