/*
 * A frame pushed by the server on the realtime socket: the cmd that picks the event, its data
 * (kept as a string; a JSON object arrives as its text) and the pushId to acknowledge.
 */
package com.fenvanor.websocket.bean;

public class WebSocketMsgEvent {
    private int cmd;
    private String data;
    public String pushId;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
