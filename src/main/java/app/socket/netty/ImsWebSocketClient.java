/*
 * Singleton Netty WebSocket client that connects to a configured ws or wss URL, keeps the link
 * alive with heartbeats and reconnects when the network comes back. init stores the URL, builds
 * foreground and background heartbeat JSON, and creates the retry policy and executor manager. It
 * then calls tryConnect, which goes to reconnect, which queues initBootstrap on the primary
 * executor, and initBootstrap calls connectServer until connected. A ConnectivityManager callback
 * starts reconnection on onAvailable and tears the connection down on onLost. Incoming text goes
 * through onMessageReceived, is posted to the EventBus by cmd and acknowledged via replyServer.
 * closeChannel, releaseBootstrap, sendMessage and selectHeartbeat synchronize on the instance.
 * init must run before anything else, and release ends everything.
 */
package app.socket.netty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.fenvanor.websocket.bean.HeartbeatMsgBean;
import com.fenvanor.websocket.bean.WebSocketMsgEvent;
import com.fenvanor.websocket.config.IMSConnectStatus;
import com.fenvanor.websocket.utils.EventID;
import com.google.gson.Gson;

import app.events.EventBus;
import app.events.ExecutorManager;

import app.filelog.LogUtils;

import app.net.socket.IdleEventHandler;
import app.net.socket.WebSocketClientHandler;

import retry.RetryPolicy;

import client.SocketClient;

import task.TaskScheduler;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

public class ImsWebSocketClient implements SocketClient {
    private Context context;
    private Bootstrap bootstrap;
    /**
     * Live connection, assigned only in connectServer after the handshake and the
     * open/active/writable checks pass. closeChannel always nulls it, and sendMessage drops
     * messages while it is null.
     */
    private Channel channel;
    /**
     * Set by init and cleared by release; reconnect, tryConnect and the network callback do
     * nothing while it is false.
     */
    private boolean initialized;
    /**
     * True only while initBootstrap's loop runs, so at most one connect task exists; reconnect,
     * reconnectSocket and setAppBackground all return early on it.
     */
    private boolean connecting;
    private String serverUrl;
    private RetryPolicy retryPolicy;
    /**
     * Foreground heartbeat payload built once by buildHeartbeatMessages; the empty string marks
     * "not built yet".
     */
    private String heartbeatJson = "";

    private boolean inBackground;
    /**
     * Last value passed to updateConnectStatus; it stays null until init sets Unconnected.
     */
    private IMSConnectStatus connectState;
    /**
     * Executor manager: the primary side runs initBootstrap, and the secondary side runs heartbeat
     * sends from onUserEvent. It is created in init, and reconnect cannot start a connection while
     * it is null.
     */
    private ExecutorManager listener;

    /**
     * Set when a connection attempt ended or was skipped because no network was available;
     * setAppBackground(false) consumes it to schedule a delayed retry.
     */
    private boolean needConnect;

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so exactly one
     * client is created without explicit locking.
     */
    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final ImsWebSocketClient INSTANCE = new ImsWebSocketClient();
    }


    /**
     * Set by release and reset by init; the connect loops in initBootstrap and connectServer stop
     * as soon as it is true.
     */
    private boolean released;
    private String backgroundHeartbeatJson = "";
    /**
     * Records the payload last chosen by selectHeartbeat.
     */
    private String currentHeartbeat;
    /**
     * Writer-idle period for IdleStateHandler; the reader-idle period is three times this, 60000
     * ms.
     */
    private final int heartbeatIntervalMs = 20000;

    private ImsWebSocketClient() {

    }

    /**
     * 获取实例
     */
    public static ImsWebSocketClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    //region 私有方法-工具

    private ConnectivityManager connectivityManager;

    /**
     * 获取网络状态
     */
    private boolean isNetworkConnected() {
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, so reconnection may start while
        // the link is coming up.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * 发送心跳
     */
    private void sendHeartbeat(ChannelHandlerContext ctx) {
        // Inactive channels skip the tick rather than queue a heartbeat.
        if (ctx.channel().isActive()) {
            // The payload is chosen at send time, so a change made by setInBackground applies from
            // the next tick.
            sendMessage(selectHeartbeat());
        }
    }

    /**
     * 发送数据完成
     */
    private void onSendComplete(String message, ChannelFuture future) {
        // Any failed write marks the state ConnectFailed, so onNetworkAvailable and reconnect will
        // treat the client as not connected.
        if (!future.isSuccess()) {
            updateConnectStatus(IMSConnectStatus.ConnectFailed);
        } else {
            LogUtils.logDebug("Websocket发送数据 成功==" + message);
        }
    }

    /**
     * 网络可用
     */
    private void onNetworkAvailable() {
        LogUtils.logDebug("isNetworkConnect  reconnetSocket====>");
        // Returns early if the client is already connected or a connection is in progress.
        if (getConnectStatus() != IMSConnectStatus.Connected && getConnectStatus() != IMSConnectStatus.Connecting) {
            if (initialized && retryPolicy != null && !released) {
                TaskScheduler.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.logDebug("isNetworkConnect  reconnetSocket start====>");
                        // The conditions are rechecked on the executor thread because release may
                        // run between queueing and execution.
                        if (initialized && retryPolicy != null && !released) {
                            // With force false, the channel is kept and reconnect first sleeps one
                            // retry delay.
                            reconnectSocket(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * 网络断开
     */
    private void onNetworkLost() {
        // Shares the monitor with reconnect's synchronized block, so shutting down the primary
        // executor cannot interleave with reconnect queueing a new initBootstrap.
        synchronized (this) {
            if (listener != null) {
                listener.shutdownPrimary();
            }
        }

        // Status is set before teardown; closeChannel then drops the channel, and releaseBootstrap
        // shuts down its event loop group.
        updateConnectStatus(IMSConnectStatus.ConnectFailed_NetworkUnavailable);
        closeChannel();
        releaseBootstrap();
    }

    /**
     * 重新连接
     *
     */
    private void reconnect(boolean asyncFlag) {
        // asyncFlag true, from tryConnect, starts without delay; false, from reconnectSocket,
        // sleeps one retry delay first.
        boolean netWorkConnected = isNetworkConnected();
        if (!initialized || !netWorkConnected || released) {
            LogUtils.logDebug("reconnect not run =========>" + asyncFlag + ";isNetworkConnect()=" + isNetworkConnected() + ";isInitialized=" + initialized + ";isRelease=" + released);
            // needConnect becomes true only when missing network was the cause. Skips due to
            // uninitialized or released state leave it false, so setAppBackground will not retry
            // them.
            needConnect = !netWorkConnected;
            return;
        }
        // A pass in progress already sets Connecting inside connectServer, so a second task is not
        // started.
        if (getConnectStatus() == IMSConnectStatus.Connecting) {
            LogUtils.logDebug("reconnect 正在连接中=========>" + asyncFlag);
            return;
        }
        if (!asyncFlag) {
            try {
                int retryDelay = retryPolicy.getRetryDelay();
                LogUtils.logDebug("reconnect sleep =========>" + retryDelay);
                // This sleep blocks whichever thread called reconnectSocket.
                Thread.sleep((long) retryDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The Connected check, the connecting check and task submission happen under one lock
        // against onNetworkLost.
        synchronized (this) {
            LogUtils.logDebug("reconnect =========>" + asyncFlag + "; mConnectState=" + connectState);
            if (connectState != IMSConnectStatus.Connected) {
                if (listener != null) {
                    LogUtils.logDebug("开启连接任务 =========>" + asyncFlag);
                    if (connecting) {
                        LogUtils.logDebug("当前已有连接任务 =========>" + asyncFlag);
                        return;
                    }
                    // The connect loop runs on the primary executor, never on the caller's thread.
                    listener.executePrimary(() -> initBootstrap()
                    );
                } else {
                    LogUtils.logDebug("reconnect mSocketExecutors=null");
                }
            }
        }
    }

    /**
     * Network events only mark the client for reconnection or tear it down; the actual connect
     * work still goes through reconnect's executors.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            LogUtils.logDebug("NetworkCallback  onAvailable=====>");
            onNetworkAvailable();
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            LogUtils.logDebug("NetworkCallback  onLost=====>");
            if (!isNetworkConnected()) {
                onNetworkLost();
            }
        }
    };

    /**
     * Registered at the end of init with a request from default builder settings, after the first
     * connect attempt has been queued.
     */
    private void registerNetworkCallback() {
        if (context != null) {
            NetworkRequest request = new NetworkRequest.Builder().build();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.registerNetworkCallback(request, networkCallback);
            }
        }

    }

    /**
     * Removes only handlers that are present, because Netty's remove by name throws when the name
     * is missing. Any other exception is printed and ignored.
     */
    private synchronized void removeHandler(String entry) {
        if (TextUtils.isEmpty(entry)) {
            return;
        }
        try {
            if (channel != null && channel.pipeline().get(entry) != null) {
                channel.pipeline().remove(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acknowledges a received push by sending a HeartbeatMsgBean with cmd 1 and the same pushId.
     * Messages without a pushId get no reply.
     */
    private void replyServer(String pushId) {
        if (!TextUtils.isEmpty(pushId)) {
            LogUtils.logJson("replyServer pushId= " + pushId);
            HeartbeatMsgBean heartbeatMsgBean = new HeartbeatMsgBean();
            heartbeatMsgBean.setCmd(1);
            heartbeatMsgBean.pushId = pushId;
            Gson gson = new Gson();
            sendMessage(gson.toJson(heartbeatMsgBean));
        }
    }

    /**
     * release calls this before setting released, so the first release unregisters and later calls
     * skip it, preventing a second unregistration of the same callback.
     */
    private void unregisterNetworkCallback() {
        if (context != null && !released) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        }
    }

    /**
     * Installs IdleStateHandler at the head of the pipeline and IdleEventHandler just before the
     * handler named by PipelineInitializer. Existing instances are removed first, because adding a
     * duplicate name throws. The method returns early for an inactive channel.
     */
    private void addIdleStateHandler(Channel channel) {
        if (channel == null || !channel.isActive() || channel.pipeline() == null) {
            return;
        }
        try {
            if (channel.pipeline().get(IdleStateHandler.class.getSimpleName()) != null) {
                channel.pipeline().remove(IdleStateHandler.class.getSimpleName());
            }
            // Reader idle is 20000 × 3 = 60000 ms, writer idle is 20000 ms, and the all-idle check
            // is disabled with 0.
            channel.pipeline().addFirst(IdleStateHandler.class.getSimpleName(), new IdleStateHandler(heartbeatIntervalMs * 3,
                    heartbeatIntervalMs,
                    0L, TimeUnit.MILLISECONDS));
            if (channel.pipeline().get(IdleEventHandler.class.getSimpleName()) != null) {
                channel.pipeline().remove(IdleEventHandler.class.getSimpleName());
            }
            if (channel.pipeline().get(WebSocketClientHandler.class.getSimpleName()) != null) {
                channel.pipeline().addBefore(WebSocketClientHandler.class.getSimpleName(), IdleEventHandler.class.getSimpleName(),
                        new IdleEventHandler(ImsWebSocketClient.this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strips the named handlers so no idle or heartbeat callbacks fire during close, then closes
     * the channel and shuts its event loop. Each step catches its own exception so the later steps
     * still run.
     */
    private synchronized void closeChannel() {
        try {
            if (channel != null) {
                LogUtils.logDebug("closeChannel====>");
                removeHandler(IdleEventHandler.class.getSimpleName());
                removeHandler(WebSocketClientHandler.class.getSimpleName());
                removeHandler(IdleStateHandler.class.getSimpleName());

                try {
                    channel.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    channel.eventLoop().shutdownGracefully();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            // The field is cleared even if any step above throws, so sendMessage stops writing.
            channel = null;
        }
    }

    //endregion

    private void tryConnect() {
        // asyncFlag true: reconnect starts without the retry sleep.
        if (!initialized) {
            System.out.println("IMS初始化失败，请查看日志");
        } else if (connectState == IMSConnectStatus.Connected) {
            System.out.println("IMS已连接成功=========>");
        } else {
            reconnect(true);
        }
    }

    /**
     * Returns an empty string when the context is null or the package lookup fails.
     */
    private static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        } else {
            PackageManager packageManager = context.getPackageManager();
            String versionName = "";

            try {
                versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                // 获取失败时返回空字符串
            }

            return versionName;
        }
    }

    /**
     * Repeats connectServer while not connected, the network is up and not released. Connected
     * returns; Connecting or Unconnected loops immediately. Any failure status waits twice the
     * retry delay, for example a 3000 ms delay gives a 6000 ms pause. Each connectServer call
     * already makes up to maxRetryCount + 1 attempts.
     */
    private void initBootstrap() {
        if (connecting || connectState == IMSConnectStatus.Connected) {
            LogUtils.logDebug("initBootstrap 当前已有连接任务 =========>");
            return;
        }

        try {
            // Shuts down the secondary executor, which runs heartbeat sends for the channel about
            // to be closed.
            listener.shutdownSecondary();
            // Set before closing so that concurrent reconnectSocket or setAppBackground calls see
            // a task in progress.
            this.connecting = true;
            closeChannel();
            while (connectState != IMSConnectStatus.Connected && isNetworkConnected() && !released) {
                LogUtils.logDebug("while initBootstrap  ===>");
                connectServer();
                LogUtils.logDebug("while initBootstrap  mConnectState===>" + connectState);
                if (connectState == IMSConnectStatus.Connected) {
                    return;
                } else if (connectState == IMSConnectStatus.Connecting
                        || connectState == IMSConnectStatus.Unconnected) {
                    continue;
                } else {
                    try {
                        Thread.sleep(retryPolicy.getRetryDelay() * 2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } finally {
            // Runs on every exit path, including exceptions. needConnect ends true if the loop
            // stopped for lack of network, so returning to the foreground retries.
            this.connecting = false;

            this.needConnect = !isNetworkConnected();
            LogUtils.logDebug("while initBootstrap 任务停止 mConnectState=" + connectState + "; isNetworkConnect()=" + isNetworkConnected() + ": isRelease=" + released + ": mChannel=" + channel);
        }

    }

    /**
     * Checks in order: network, empty URL, URL syntax, scheme. Each failure records its own status
     * and returns before any Netty resource is created.
     */
    private void connectServer() {
        if (!isNetworkConnected()) {
            this.updateConnectStatus(IMSConnectStatus.ConnectFailed_NetworkUnavailable);
            return;
        }
        if (TextUtils.isEmpty(serverUrl)) {
            this.updateConnectStatus(IMSConnectStatus.ConnectFailed_ServerEmpty);
            return;
        }
        URI uri;
        try {
            uri = new URI(serverUrl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            this.updateConnectStatus(IMSConnectStatus.ConnectFailed_ServerIllegitimate);
            return;
        }
        String scheme = uri.getScheme() == null ? "ws" : uri.getScheme();

        String host = uri.getHost() == null ? "127.0.0.1" : uri.getHost();
        int port;
        if (uri.getPort() == -1) {
            if ("ws".equalsIgnoreCase(scheme)) {
                port = 80;
            } else if ("wss".equalsIgnoreCase(scheme)) {
                port = 443;
            } else {
                port = -1;
            }
        } else {
            port = uri.getPort();
        }
        // Checked after the port is computed, so the -1 port given to other schemes never reaches
        // the bootstrap.
        if (!"ws".equalsIgnoreCase(scheme) && !"wss".equalsIgnoreCase(scheme)) {
            this.updateConnectStatus(IMSConnectStatus.ConnectFailed_ServerIllegitimate);
            return;
        }

        SslContext sslContext = null;
        if ("wss".equalsIgnoreCase(scheme)) {
            try {
                sslContext =
                        SslContextBuilder.forClient()
                                .build();
            } catch (SSLException e) {
                e.printStackTrace();
            }
        }
        // A fresh handler and handshaker are built per call: version 13, no subprotocol,
        // extensions allowed (needed for the compression handler) and no extra headers.
        WebSocketClientHandler webSocketClientHandler = new WebSocketClientHandler(this, WebSocketClientHandshakerFactory.newHandshaker(uri, WebSocketVersion.V13, null,
                true, new DefaultHttpHeaders()));

        // Connecting is published before the bootstrap is built, so reconnect's status check sees
        // this attempt.
        this.updateConnectStatus(IMSConnectStatus.Connecting);
        LogUtils.logDebug("initBootstrapConnect uri=" + uri);

        // Shuts down the previous pass's event loop group, so only the newest bootstrap's group
        // stays running.
        releaseBootstrap();

        // Each pass owns a four-thread group, released through releaseBootstrap.
        NioEventLoopGroup group = new NioEventLoopGroup(4);

        bootstrap = new Bootstrap();
        bootstrap.
                group(group)
                .channel(NioSocketChannel.class);

        bootstrap.handler(new PipelineInitializer(sslContext, host, port, webSocketClientHandler));

        // Inclusive bound: maxRetryCount 3 gives four connect attempts.
        for (int i = 0; i <= retryPolicy.getMaxRetryCount(); i++) {
            if (released) {
                return;
            }

            if (!isNetworkConnected()) {
                updateConnectStatus(IMSConnectStatus.ConnectFailed_NetworkUnavailable);
                return;
            }

            Channel connectedChannel;
            try {
                // Blocks until TCP connect completes, then until the WebSocket handshake finishes
                // if the handler exposes its future. Any exception from either wait lands in the
                // catch.
                connectedChannel = bootstrap.connect(host, port).sync().channel();
                if (webSocketClientHandler.getHandshakeFuture() != null) {
                    webSocketClientHandler.getHandshakeFuture().sync();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logDebug("连接异常 uri=" + uri);
                connectedChannel = null;
            }

            // 连接或握手异常时不再重试
            if (connectedChannel == null) {
                this.updateConnectStatus(IMSConnectStatus.ConnectFailed);
                break;
            }

            // A channel that connected but is not open, active, registered and writable counts as
            // a failed attempt. ConnectFailed is recorded and the next attempt follows after a
            // growing delay, except after the last attempt.
            if (!connectedChannel.isOpen() || !connectedChannel.isActive() || !connectedChannel.isRegistered() || !connectedChannel.isWritable()) {
                if (i == retryPolicy.getMaxRetryCount()) {
                    this.updateConnectStatus(IMSConnectStatus.ConnectFailed);
                } else {
                    // Delay grows by half the base each attempt: with a 2000 ms base, i = 2 gives
                    // 2000 + 1000 × 2 = 4000 ms.
                    long delay = (long) (retryPolicy.getRetryDelay() +
                            retryPolicy.getRetryDelay() / 2 * i);
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                this.updateConnectStatus(IMSConnectStatus.ConnectFailed);
                continue;
            }

            // The channel is published only here, after the handshake and all checks, so
            // sendMessage never writes to a half-open link.
            this.channel = connectedChannel;
            this.updateConnectStatus(IMSConnectStatus.Connected);
            break;
        }

        // Any exit without Connected clears the channel field.
        if (this.getConnectStatus() != IMSConnectStatus.Connected) {
            closeChannel();
            LogUtils.logDebug("initBootstrapConnect 跳出循环========>");
        }

    }


    /**
     * Both payloads are built once, guarded by heartbeatJson being empty. They share one bean, so
     * cmd and hbbyte are the same and only the data part differs.
     */
    private void buildHeartbeatMessages() {
        if (TextUtils.isEmpty(heartbeatJson)) {
            HeartbeatMsgBean heartbeatMsgBean = new HeartbeatMsgBean();
            heartbeatMsgBean.setCmd(2);
            heartbeatMsgBean.setHbbyte("1");
            String appVersion = getAppVersion(context);
            heartbeatMsgBean.setData(new HeartbeatMsgBean.BaseHeartbeat(appVersion));
            Gson gson = new Gson();
            heartbeatJson = gson.toJson(heartbeatMsgBean);

            // The bean's data is replaced after the foreground JSON was serialized, so that string
            // is unaffected.
            HeartbeatMsgBean.BaseHeartbeat dataBean = new HeartbeatMsgBean.DataBean(1);
            dataBean.version = appVersion;
            heartbeatMsgBean.setData(dataBean);
            backgroundHeartbeatJson = gson.toJson(heartbeatMsgBean);
        }
    }


    /**
     * Shares the instance monitor with sendMessage.
     */
    private synchronized String selectHeartbeat() {
        currentHeartbeat = inBackground ? backgroundHeartbeatJson : heartbeatJson;
        return currentHeartbeat;
    }

    /**
     * 返回是否已连接
     *
     * @return true 连接，false 未连接
     */
    public boolean isConnected() {
        return connectState ==
                IMSConnectStatus.Connected;
    }

    /**
     * 断开连接，释放资源
     */
    public void release() {
        this.initialized = false;
        closeChannel();
        releaseBootstrap();
        unregisterNetworkCallback();
        this.released = true;
        this.updateConnectStatus(IMSConnectStatus.Unconnected);
        if (listener != null) {
            listener.shutdownAll();
        }
    }

    /**
     * Shuts down the bootstrap's event loop group and always nulls the field, even if shutdown
     * throws.
     */
    protected synchronized void releaseBootstrap() {
        try {
            if (bootstrap != null) {
                bootstrap.config().group().shutdownGracefully();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            bootstrap = null;
        }

    }

    /**
     * 发送消息
     */
    public synchronized void sendMessage(String message) {
        // Empty messages are ignored.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // While disconnected, messages are logged and dropped, not queued.
        if (channel == null) {
            System.out.println("发送消息失败，channel为空" + "\tmessage=" +
                    message);
            return;
        }

        TextWebSocketFrame textWebSocketFrame = new TextWebSocketFrame(message);
        try {
            // The write is asynchronous; its outcome reaches onSendComplete through the listener
            // below.
            ChannelFuture future = channel.writeAndFlush(textWebSocketFrame);
            if (future == null) {
                return;
            }
            future.addListener(new ChannelFutureListener() {
                public void operationComplete(ChannelFuture future) {
                    onSendComplete(message, future);
                }
            });
        } catch (Exception e) {
            // A synchronous failure is only reported as an EventBus post with null data.
            EventBus.getInstance().post(EventID.SEND_ERROR_UPDATA, null);
        }
    }

    /**
     * Only the transition to foreground acts, and only when needConnect is set. This method does
     * not change inBackground; setInBackground does.
     */
    public void setAppBackground(boolean isBackground) {
        if (!isBackground) {
            LogUtils.logDebug("setAppBackground isNeedConnect=" + needConnect);
            if (needConnect) {
                // Clearing the flag first means repeated foreground calls schedule one retry, not
                // several.
                needConnect = false;
                if (initialized && !released && !connecting &&  getConnectStatus() != IMSConnectStatus.Connected) {
                    // Waits 3000 ms, then hops to the executor, rechecking released, connecting
                    // and status at each step because any of them may change meanwhile.
                    TaskScheduler.getInstance().schedule(new Runnable() {
                        @Override
                        public void run() {
                            if (!released && getConnectStatus() != IMSConnectStatus.Connected) {
                                if (connecting) {
                                    return;
                                }
                                TaskScheduler.getInstance().getExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!released && !connecting && getConnectStatus() != IMSConnectStatus.Connected) {
                                            LogUtils.logDebug("setAppBackground isNeedConnect run=");
                                            tryConnect();
                                        }
                                    }
                                });
                            }
                        }
                    }, 3000L);
                } else {
                    LogUtils.logDebug("setAppBackground isNeedConnect no action=");
                }
            }

        }
    }

    /**
     * 设置是否在后台
     *
     * @param isInBackground true 在后台，false 不在后台
     */
    public void setInBackground(boolean isInBackground) {
        // The matching heartbeat is sent at once so the mode change does not wait for the next
        // 20000 ms idle tick. It is dropped if there is no channel.
        this.inBackground = isInBackground;
        getInstance().sendMessage(inBackground ? backgroundHeartbeatJson :
                heartbeatJson);
    }

    /**
     * 重新连接
     */
    @Override
    public void reconnectSocket(boolean force) {
        LogUtils.logDebug("reconnetSocket====>");
        if (connecting) {
            LogUtils.logDebug("reconnetSocket 当前已有连接任务====>");
            return;
        }
        // Forcing closes a live channel and marks it ConnectFailed, so reconnect's Connected check
        // does not stop it. Without force, a connected client is left alone.
        if (force) {
            closeChannel();
            this.updateConnectStatus(IMSConnectStatus.ConnectFailed);
        }
        this.reconnect(false);
    }

    /**
     * 连接成功
     */
    @Override
    public void onChannelActive(ChannelHandlerContext ctx) {
        if (ctx != null) {
            this.addIdleStateHandler(ctx.channel());
        }
    }

    /**
     * 收到消息
     */
    @Override
    public void onMessageReceived(String message) {
        // Parses the frame with fastjson and posts its data under the EventID paired with its cmd.
        // Unknown cmds post nothing but are still acknowledged.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        LogUtils.logJson("receivedMsg ======== " + message);

        try {
            WebSocketMsgEvent event = JSON.parseObject(message, WebSocketMsgEvent.class);
            if (event.getCmd() == 81) {
                EventBus.getInstance().post(EventID.TV_WALL_DATA, event.getData());
            } else if (event.getCmd() == 82) {
                EventBus.getInstance().post(EventID.USER_FLOAT_DATA, event.getData());
            } else if (event.getCmd() == 84) {
                EventBus.getInstance().post(EventID.FAS_UPDATA, event.getData());
            } else if (event.getCmd() == 86) {
                EventBus.getInstance().post(EventID.MOMENTS_LIKE, event.getData());
            } else if (event.getCmd() == 85) {
                EventBus.getInstance().post(EventID.TASK_CENTER, event.getData());
            } else if (event.getCmd() == 88) {
                EventBus.getInstance().post(EventID.MSG_TACIT_QUESTION, event.getData());
            } else if (event.getCmd() == 89) {
                EventBus.getInstance().post(EventID.MONEY_FLOAT_DATA, event.getData());
            } else if (event.getCmd() == 90) {
                EventBus.getInstance().post(EventID.MSG_SIGN_IN_DATA, event.getData());
            } else if (event.getCmd() == 64) {
                EventBus.getInstance().post(EventID.MSG_QUICK_MATCH_ERROR, event.getData());
            } else if (event.getCmd() == 91) {
                EventBus.getInstance().post(EventID.MSG_CHAT_GUIDE, event.getData());
            } else if (event.getCmd() == 92) {
                EventBus.getInstance().post(EventID.HIDE_CHAT_PHRASES, event.getData());
            }
            // Every parsed message gets its pushId acknowledgment, whatever its cmd.
            replyServer(event.pushId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送心跳
     */
    @Override
    public void onUserEvent(final ChannelHandlerContext ctx, Object evt) {
        // evt is ignored, so every user event from the pipeline causes one heartbeat, run on the
        // secondary executor. Nothing is sent before init creates the executor manager.
        if (listener != null) {
            listener.executeSecondary(() -> sendHeartbeat(ctx));
        }
    }

    /**
     * 更新状态
     */
    public void updateConnectStatus(IMSConnectStatus connectStatus) {
        // Only Connected posts SOCKET_CONNECTED, with an empty string. Failure statuses log their
        // error code and message, and other statuses are only logged.
        this.connectState = connectStatus;
        switch (connectStatus) {
            case Connected :
                LogUtils.logDebug("IMS连接成功");
                EventBus.getInstance().post(EventID.SOCKET_CONNECTED, "");
                break;
            case Connecting :
                LogUtils.logDebug("IMS连接中");
                break;
            case Unconnected:
                LogUtils.logDebug("未开始连接");
                break;
            default :
                LogUtils.logWarning("errCode = " + connectStatus.getErrCode() + "\terrMsg = " + connectStatus.getErrMsg());
        }

    }

    /**
     * 获取状态
     */
    public IMSConnectStatus getConnectStatus() {
        return connectState;
    }

    /**
     * 初始化
     */
    public synchronized boolean init(Context context, String serverUrl) {
        // An empty URL records ServerEmpty and fails; a null context fails without changing the
        // status.
        if (TextUtils.isEmpty(serverUrl)) {
            updateConnectStatus(IMSConnectStatus.ConnectFailed_ServerEmpty);
            return false;
        }
        if (context == null) {
            return false;
        }
        // Only serverUrl changes here. The retry policy, heartbeats and any live channel stay as
        // they are, and the new URL takes effect at the next connectServer.
        if (initialized) {//已经初始化
            this.serverUrl = serverUrl;
            return true;
        }
        initialized = true;

        if (channel != null) {//已经连接
            return true;
        }

        LogUtils.logDebug("init=====" + serverUrl);
        released = false;

        this.context = context;
        this.serverUrl = serverUrl;
        buildHeartbeatMessages();
        // Must be set before tryConnect, because reconnect checks the network through this field.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        selectHeartbeat();

        retryPolicy = new RetryPolicy.Builder()
                .setUrl(serverUrl).build();
        // The executor manager must exist before tryConnect, because reconnect queues
        // initBootstrap through it.
        listener = new ExecutorManager();
        listener.restartPrimary();


        // Reset to Unconnected so tryConnect does not see a Connected state left over from a
        // previous session.
        this.updateConnectStatus(IMSConnectStatus.Unconnected);
        tryConnect();
        registerNetworkCallback();
        return true;
    }
}
