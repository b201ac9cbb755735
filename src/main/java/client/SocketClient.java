/*
 * A realtime socket client: it owns the connection and takes the events its Netty handlers
 * report (see SocketEventHandler).
 */
package client;

import connection.SocketEventHandler;

public interface SocketClient extends SocketEventHandler {
}
