/*
 * Callbacks reporting a connection's start, success, errors with code and message, and received
 * headers.
 */
package app.socket.listener;

import java.util.Map;

// 连接监听
public interface ConnectListener {

    void onStart();
    void onConnected();
    void onError(int errCode, String errMsg);
    void onHeadersReady(Map<String, String> headers);
}
