/*
 * Drives a client WebSocket over Netty. channelActive sends the handshake, the first inbound
 * message completes it, and later text frames go to the SocketEventHandler. handshakePromise is
 * created in handlerAdded and lets callers wait on getHandshakeFuture for success or failure.
 * Losing the channel or catching an exception closes the channel and queues a reconnect on the
 * shared executor. A close frame only closes the channel, and the channelInactive that follows
 * then queues the reconnect.
 */
package app.net.socket;

import app.filelog.LogUtils;
import connection.SocketEventHandler;
import task.TaskScheduler;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;

public class WebSocketClientHandler extends SimpleChannelInboundHandler<Object> {
    private final WebSocketClientHandshaker handshaker;

    /**
     * Only set in handlerAdded, so it exists once the handler is in the pipeline; exceptionCaught
     * reads it without a null check.
     */
    private ChannelPromise handshakePromise;
    private final SocketEventHandler listener;

    public WebSocketClientHandler(SocketEventHandler listener, WebSocketClientHandshaker handshaker) {
        this.listener = listener;
        this.handshaker = handshaker;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        if (handshaker != null) {
            handshaker.handshake(ctx.channel());
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        closeAndReconnect(ctx.channel());
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) {
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Object msg) {
        // Until the handshake completes, the inbound message is taken as the HTTP upgrade
        // response; a message of another type makes the cast throw, which fails the promise
        // instead.
        if (handshaker == null || !handshaker.isHandshakeComplete()) {
            try {
                // web套接字握手完成
                FullHttpResponse msg11 = (FullHttpResponse) msg;
                if (handshaker != null) handshaker.finishHandshake(ctx.channel(), msg11);
                if (handshakePromise != null) handshakePromise.setSuccess();
                if (listener != null) listener.onChannelActive(ctx);
            } catch (Exception e) {
                e.printStackTrace();
                if (handshakePromise != null) handshakePromise.setFailure(e);
            }
            // Returns on both outcomes, so the upgrade response is never treated as a WebSocket
            // frame.
            return;
        }

        WebSocketFrame frame = (WebSocketFrame) msg;
        Channel ch = ctx.channel();
        // Only text frames reach the listener; binary, ping and pong frames are dropped here
        // without notice.
        if (frame instanceof TextWebSocketFrame) {
            TextWebSocketFrame textFrame = ((TextWebSocketFrame) msg);
            String message = textFrame.text();
            if (listener != null) listener.onMessageReceived(message);
        } else if (frame instanceof CloseWebSocketFrame) {
            // 再次关闭
            ch.close();
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        System.out.println("IMS-----exceptionCaught------关闭channel并触发重连");
        cause.printStackTrace();
        // A failure before the handshake finishes also fails the promise, which releases anyone
        // waiting on getHandshakeFuture.
        if (!handshakePromise.isDone()) {
            handshakePromise.setFailure(cause);
        }
        closeAndReconnect(ctx.channel());
    }

    /**
     * 关闭连接 断开时手动重连接
     */
    private void closeAndReconnect( Channel channel) {
        // The channel is closed before the reconnect is queued, and the reconnect then runs on the
        // executor rather than on the event loop.
        if (channel != null) channel.close();
        LogUtils.logJson(" IMSocketClient closeChannelAndReconnect =========>");
        TaskScheduler.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.reconnectSocket(true);
            }
        });
    }

    /**
     * 处理程序添加时创建握手Promise
     *
     * @param ctx
     */
    @Override
    public void handlerAdded(ChannelHandlerContext ctx) {
        handshakePromise = ctx.newPromise();
    }

    public ChannelFuture getHandshakeFuture() {
        return handshakePromise;
    }

}
