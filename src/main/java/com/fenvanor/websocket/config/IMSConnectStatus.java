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
    ConnectFailed_ServerIllegitimate
}
