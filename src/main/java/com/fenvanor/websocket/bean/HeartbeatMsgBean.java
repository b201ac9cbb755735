/*
 * A frame the app sends on the realtime socket, serialized with Gson: cmd 2 is a heartbeat
 * (hbbyte "1", data carries the app version and, in the background form, the background flag);
 * cmd 1 acknowledges a received push by its pushId.
 */
package com.fenvanor.websocket.bean;

public class HeartbeatMsgBean {
    private int cmd;
    private String hbbyte;
    private BaseHeartbeat data;
    public String pushId;

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setHbbyte(String hbbyte) {
        this.hbbyte = hbbyte;
    }

    public void setData(BaseHeartbeat data) {
        this.data = data;
    }

    /** Heartbeat data sent while the app is in the foreground. */
    public static class BaseHeartbeat {
        public String version;

        public BaseHeartbeat(String version) {
            this.version = version;
        }
    }

    /** Heartbeat data sent while the app is in the background (background = 1). */
    public static class DataBean extends BaseHeartbeat {
        public int background;

        public DataBean(int background) {
            super(null);
            this.background = background;
        }
    }
}
