/*
 * Stand-in for the app's realtime push server: a Netty WebSocket server on 127.0.0.1 (port from
 * the setting fenvanor.ws.port; 0 or unset picks a free one, and the setting is then pointed at
 * it). The app connects to ws://127.0.0.1:PORT/ws?token=TOKEN (the token may also come as a
 * "token" cookie or the Authorization header); an unknown token is refused with 401. Frames are
 * JSON: the app's heartbeat {"cmd":2,"hbbyte","data":{"version","background"}} is counted and
 * answered with cmd 2 and the server time, and {"cmd":1,"pushId"} acknowledges a push. push sends
 * {"cmd","data","pushId"} to every connection of a user; the server's other paths use it.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.cookie.Cookie;
import io.netty.handler.codec.http.cookie.ServerCookieDecoder;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory;
import io.netty.handler.codec.http.websocketx.extensions.compression.WebSocketServerCompressionHandler;
import io.netty.util.AttributeKey;
import io.netty.util.CharsetUtil;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class WebSocketStandIn {
    public static final String PORT_KEY = "fenvanor.ws.port";
    public static final String PATH = "/ws";

    private static final AttributeKey<String> USER = AttributeKey.valueOf("fenvanor.user");
    private static final AttributeKey<WebSocketServerHandshaker> HANDSHAKER = AttributeKey.valueOf("fenvanor.handshaker");

    private final Store store;
    private final Map<String, Set<Channel>> connections = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> heartbeats = new ConcurrentHashMap<>();
    private final Map<String, Boolean> background = new ConcurrentHashMap<>();
    /** pushId -> user id, until the app acknowledges it. */
    private final Map<String, String> unacknowledged = new ConcurrentHashMap<>();
    private final Set<String> acknowledged = ConcurrentHashMap.newKeySet();

    private EventLoopGroup boss;
    private EventLoopGroup workers;
    private Channel server;

    public WebSocketStandIn(Store store) {
        this.store = store;
        store.socket = this;
    }

    /** Starts on the given port (0 = any free port) and points the setting at it. */
    public synchronized WebSocketStandIn start(int port) throws InterruptedException {
        boss = new NioEventLoopGroup(1);
        workers = new NioEventLoopGroup(2);
        server = new ServerBootstrap()
                .group(boss, workers)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(65536),
                                new WebSocketServerCompressionHandler(), new Connection());
                    }
                })
                .bind("127.0.0.1", port).sync().channel();
        System.setProperty(PORT_KEY, String.valueOf(getPort()));
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.close().awaitUninterruptibly();
            server = null;
        }
        if (workers != null) {
            workers.shutdownGracefully();
            workers = null;
        }
        if (boss != null) {
            boss.shutdownGracefully();
            boss = null;
        }
        connections.clear();
    }

    public int getPort() {
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    /** The address the app connects to for the user signed in with this token. */
    public String url(String token) {
        return "ws://127.0.0.1:" + getPort() + PATH + "?token=" + token;
    }

    public boolean isConnected(String userId) {
        Set<Channel> set = connections.get(userId);
        return set != null && !set.isEmpty();
    }

    /** Heartbeats received from the user's app so far. */
    public int heartbeats(String userId) {
        AtomicInteger n = heartbeats.get(userId);
        return n == null ? 0 : n.get();
    }

    /** Whether the user's last heartbeat said the app is in the background. */
    public boolean isInBackground(String userId) {
        return Boolean.TRUE.equals(background.get(userId));
    }

    public boolean isAcknowledged(String pushId) {
        return acknowledged.contains(pushId);
    }

    /**
     * Pushes an event to every connection of the user: cmd picks the app's event, data is a JSON
     * value or text. Returns the pushId the app acknowledges, or null when the user isn't connected.
     */
    public String push(String userId, int cmd, Object data) {
        Set<Channel> set = connections.get(userId);
        if (set == null || set.isEmpty()) {
            return null;
        }
        String pushId = UUID.randomUUID().toString().replace("-", "");
        JSONObject frame = new JSONObject(true);
        frame.put("cmd", cmd);
        frame.put("data", data);
        frame.put("pushId", pushId);
        String text = frame.toJSONString();
        unacknowledged.put(pushId, userId);
        for (Channel ch : set) {
            ch.writeAndFlush(new TextWebSocketFrame(text));
        }
        return pushId;
    }

    private static String tokenOf(FullHttpRequest request, QueryStringDecoder query) {
        List<String> values = query.parameters().get("token");
        if (values != null && !values.isEmpty() && !values.get(0).isEmpty()) {
            return values.get(0);
        }
        String cookieHeader = request.headers().get(HttpHeaderNames.COOKIE);
        if (cookieHeader != null) {
            for (Cookie cookie : ServerCookieDecoder.LAX.decode(cookieHeader)) {
                if ("token".equals(cookie.name())) {
                    return cookie.value();
                }
            }
        }
        return request.headers().get(HttpHeaderNames.AUTHORIZATION);
    }

    /** One app connection: the upgrade request first, then its frames. */
    private final class Connection extends SimpleChannelInboundHandler<Object> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Object msg) {
            if (msg instanceof FullHttpRequest) {
                upgrade(ctx, (FullHttpRequest) msg);
            } else if (msg instanceof WebSocketFrame) {
                frame(ctx, (WebSocketFrame) msg);
            }
        }

        private void upgrade(ChannelHandlerContext ctx, FullHttpRequest request) {
            QueryStringDecoder query = new QueryStringDecoder(request.uri());
            JSONObject user = store.userByToken(tokenOf(request, query));
            HttpResponseStatus refusal = !PATH.equals(query.path()) ? HttpResponseStatus.NOT_FOUND
                    : user == null ? HttpResponseStatus.UNAUTHORIZED : null;
            if (refusal != null) {
                DefaultFullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, refusal,
                        Unpooled.copiedBuffer(refusal.reasonPhrase(), CharsetUtil.UTF_8));
                response.headers().set(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes());
                ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
                return;
            }
            String location = "ws://" + request.headers().get(HttpHeaderNames.HOST) + PATH;
            WebSocketServerHandshaker handshaker = new WebSocketServerHandshakerFactory(location, null, true).newHandshaker(request);
            if (handshaker == null) {
                WebSocketServerHandshakerFactory.sendUnsupportedVersionResponse(ctx.channel());
                return;
            }
            String userId = user.getString("id");
            Channel ch = ctx.channel();
            ch.attr(USER).set(userId);
            ch.attr(HANDSHAKER).set(handshaker);
            handshaker.handshake(ch, request).addListener(f -> {
                if (f.isSuccess()) {
                    connections.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet()).add(ch);
                }
            });
        }

        private void frame(ChannelHandlerContext ctx, WebSocketFrame frame) {
            Channel ch = ctx.channel();
            if (frame instanceof CloseWebSocketFrame) {
                ch.attr(HANDSHAKER).get().close(ch, (CloseWebSocketFrame) frame.retain());
                return;
            }
            if (frame instanceof PingWebSocketFrame) {
                ch.writeAndFlush(new PongWebSocketFrame(frame.content().retain()));
                return;
            }
            if (!(frame instanceof TextWebSocketFrame)) {
                return;
            }
            String userId = ch.attr(USER).get();
            JSONObject message;
            try {
                message = JSON.parseObject(((TextWebSocketFrame) frame).text());
            } catch (RuntimeException e) {
                return;
            }
            if (message == null) {
                return;
            }
            int cmd = message.getIntValue("cmd");
            if (cmd == 2) {
                heartbeats.computeIfAbsent(userId, k -> new AtomicInteger()).incrementAndGet();
                JSONObject data = message.getJSONObject("data");
                background.put(userId, data != null && data.getIntValue("background") == 1);
                JSONObject answer = new JSONObject(true);
                answer.put("cmd", 2);
                answer.put("hbbyte", message.getString("hbbyte"));
                JSONObject time = new JSONObject(true);
                time.put("serverTime", System.currentTimeMillis());
                answer.put("data", time);
                ch.writeAndFlush(new TextWebSocketFrame(answer.toJSONString()));
            } else if (cmd == 1) {
                String pushId = message.getString("pushId");
                if (pushId != null && userId.equals(unacknowledged.remove(pushId))) {
                    acknowledged.add(pushId);
                }
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            String userId = ctx.channel().attr(USER).get();
            if (userId != null) {
                Set<Channel> set = connections.get(userId);
                if (set != null) {
                    set.remove(ctx.channel());
                }
            }
            super.channelInactive(ctx);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }
}
