/*
 * Builds the Netty pipeline for each outgoing WebSocket channel: optional TLS, then the HTTP
 * codec, aggregation and compression, then the WebSocket client handler. ImsWebSocketClient
 * creates one per connect pass with the parsed host, port and TLS context. Later it finds the
 * client handler by the name registered here, to insert and remove idle handlers around it.
 */
package app.socket.netty;

import app.net.socket.WebSocketClientHandler;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.extensions.compression.WebSocketClientCompressionHandler;
import io.netty.handler.ssl.SslContext;

public class PipelineInitializer extends ChannelInitializer<SocketChannel> {
    private SslContext sslContext;
    private String host;
    private int port;
    private WebSocketClientHandler handler;

    public PipelineInitializer(SslContext sslContext, String host, int port,
                               WebSocketClientHandler handler) {
        this.sslContext = sslContext;
        this.host = host;
        this.port = port;
        this.handler = handler;
    }

    @Override
    protected void initChannel(SocketChannel ch) {
        ChannelPipeline pipeline = ch.pipeline();
        // A null context means plain ws. With TLS, host and port go to the SSL engine as the
        // peer's name and port.
        if (sslContext != null) {
            pipeline.addLast(sslContext.newHandler(ch.alloc(), host, port));
        }
        pipeline.addLast(new HttpClientCodec(), new HttpObjectAggregator(8192),
                WebSocketClientCompressionHandler.INSTANCE);
        pipeline.addLast(WebSocketClientHandler.class.getSimpleName(), handler);
    }
}
