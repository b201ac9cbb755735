/*
 * States of the app's IM websocket connection, as the client records them: not yet connected,
 * connecting, connected, or failed (in general, for want of a network, for want of a server
 * address, or because the server address is not a websocket one).
 */
package com.fenvanor.websocket.config;

public enum IMSConnectStatus {
    Unconnected,
    Connecting,
    Connected,
    ConnectFailed,
    ConnectFailed_NetworkUnavailable,
    ConnectFailed_ServerEmpty,
    ConnectFailed_ServerIllegitimate;

    /** 0 while not failed; a failure has its own negative code (-1 general ... -4 bad address). */
    public int getErrCode() {
        return ordinal() < ConnectFailed.ordinal() ? 0 : ConnectFailed.ordinal() - 1 - ordinal();
    }

    /** What a failure means, for the log. */
    public String getErrMsg() {
        switch (this) {
            case ConnectFailed: return "connection or handshake failed";
            case ConnectFailed_NetworkUnavailable: return "no network";
            case ConnectFailed_ServerEmpty: return "no server address";
            case ConnectFailed_ServerIllegitimate: return "server address is not ws or wss";
            default: return "";
        }
    }
}
