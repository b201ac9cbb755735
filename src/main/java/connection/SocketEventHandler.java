/*
 * What the socket's Netty handlers report to the client that owns the connection: the handshake
 * finished, a text message arrived, the writer went idle (time for a heartbeat), or the link must
 * be rebuilt.
 */
package connection;

import io.netty.channel.ChannelHandlerContext;

public interface SocketEventHandler {

    void onChannelActive(ChannelHandlerContext ctx);

    void onMessageReceived(String message);

    void onUserEvent(ChannelHandlerContext ctx, Object evt);

    void reconnectSocket(boolean force);
}
